/*
 * Shows a reservation form with two spinners filled from string resources, three yes/no radio
 * groups and an agreement check box that controls the confirm button. On confirm, the required
 * choices are checked first. The stored record for the opening id is then loaded, its reservation
 * fields are overwritten and saved, and the user is sent to the Account screen. The opening id is
 * read in onCreate, so it must be in secure storage before this fragment is created.
 */
package app.reserve;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.utils.ToastUtils;

public class ReserveOpenFragment extends BaseFragment implements View.OnClickListener, CheckBox.OnCheckedChangeListener
{
    private Spinner areaSpinner, timeSpinner;
    private Button confirmButton;
    private RadioGroup haveCtbcGroup, applyMobileGroup, applyMobileBankGroup;
    private CheckBox agreeCheckBox;
    /**
     * Filled by dbHelper.searchByID in submitReservation. The single instance made in onCreate is
     * reused on every submit.
     */
    private MODEL_DATA accountData;
    /**
     * Read once from secure storage under "is_opening_id"; the same id keys both the lookup and
     * the insert.
     */
    private String openingId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        accountData = new MODEL_DATA();
        openingId = store.getSecureString("is_opening_id");
        mainActivity.logAnalyticsEvent("證券_預約開立交割戶");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("預約開立交割戶");
        View view = inflater.inflate(R.layout.layout_reserve_open, container, false);
        areaSpinner = view.findViewById(R.id.spinner_area);
        timeSpinner = view.findViewById(R.id.spinner_time);
        confirmButton = view.findViewById(R.id.button_reserve_confirm);
        confirmButton.setOnClickListener(this);
        haveCtbcGroup = view.findViewById(R.id.radiogroup_have_ctbc);
        applyMobileGroup = view.findViewById(R.id.radiogroup_apply_mobile);
        applyMobileBankGroup = view.findViewById(R.id.radiogroup_apply_mobile_bank);
        agreeCheckBox = view.findViewById(R.id.checkbox_agree);
        agreeCheckBox.setOnCheckedChangeListener(this);
        String[] areaArray = getActivity().getResources().getStringArray(R.array.list_area);
        Spanned[] spanAreas = new Spanned[areaArray.length];
        // Each array entry goes through Html.fromHtml, so markup in the resource is rendered in
        // the spinner rows.
        for (int i = 0;i < areaArray.length;i++) spanAreas[i] = Html.fromHtml(areaArray[i]);
        areaSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, spanAreas));
        String[] timeArray = getActivity().getResources().getStringArray(R.array.list_time_account);
        Spanned[] spanTimes = new Spanned[timeArray.length];
        for (int i = 0;i < timeArray.length;i++) spanTimes[i] = Html.fromHtml(timeArray[i]);
        timeSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_item, spanTimes));
        // Replaces the activity's shared back-layout listener while this screen is shown. Back
        // returns to Account without adding to the back stack and without the FINISH flag.
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addToBackStack", false);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account, bundle);
            }
        });
        return view;
    }

    private void submitReservation()
    {
        // If searchByID finds no record for this id with "A" and "C", nothing is written, but the
        // navigation below still runs.
        if (dbHelper.searchByID(accountData, openingId, "A", "C"))
        {
            accountData.fields[17].value = areaSpinner.getSelectedItem().toString().trim();
            accountData.fields[18].value = timeSpinner.getSelectedItem().toString().trim();
            // Only a checked index of exactly 1 stores "Y"; any other index stores "N".
            accountData.fields[19].value = getCheckedIndex(haveCtbcGroup) == 1 ? "Y" : "N";
            accountData.fields[20].value = getCheckedIndex(applyMobileGroup) == 1 ? "Y" : "N";
            accountData.fields[21].value = getCheckedIndex(applyMobileBankGroup) == 1 ? "Y" : "N";
            dbHelper.insert(accountData, openingId, "A", "C");
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("addToBackStack", false);
        // FINISH is set only on this exit, which sets it apart from the back handler's navigation.
        bundle.putBoolean("FINISH", true);
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account, bundle);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check)
    {
        if (compoundButton == agreeCheckBox)
        {
            // The button is enabled and blue only while the agreement box is checked; unchecking
            // greys and disables it again.
            confirmButton.setEnabled(check);
            confirmButton.setBackgroundResource(check ? R.drawable.button_blue_bg : R.drawable.button_gray_bg);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_reserve_confirm:
            {
                // A position or index below 1 counts as unanswered, for the area spinner and each
                // radio group. The time spinner is not checked here.
                if (areaSpinner.getSelectedItemPosition() < 1 || getCheckedIndex(haveCtbcGroup) < 1 || getCheckedIndex(applyMobileGroup) < 1 || getCheckedIndex(applyMobileBankGroup) < 1)
                    ToastUtils.showToast(getActivity(), "預約資料未填寫完成");
                else submitReservation();
                break;
            }
        }
    }
}
