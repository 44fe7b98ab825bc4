/*
 * Lets the user book an account-opening appointment by choosing an area, a time slot and three
 * yes/no options, with a consent box that enables the confirm button. Spinner entries come from
 * HTML string arrays rendered as Spanned text. restoreSelections runs after the adapters are set
 * and pre-selects values saved in the OpenAccountData passed as "UserData". On confirm, valid
 * choices are written back into that same object before returning to the root screen.
 */
package app.consent.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.ToastUtils;

/**
 * 預約開立交割戶頁面 — 讓使用者選擇地區、時段，以及開戶相關選項。
 */
public class ReserveOpenFragment extends BaseFragment {
    private Button confirmButton;

    private Spinner areaSpinner;

    private CheckBox agreeCheckBox;

    private Spinner timeSpinner;

    private OpenAccountData openData;
    private RadioGroup haveCtbcGroup;
    private RadioGroup applyMobileBankGroup;
    private RadioGroup applyMobileGroup;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /** Pre-selects spinner items and radio buttons from {@code openData} on re-entry. */
    private void restoreSelections() {
        // Without passed data every control keeps its default.
        if (openData == null) return;

        // Stored values are matched against each item's plain text; no match falls back to
        // position 0.
        int areaIndex = 0;
        if (!TextUtils.isEmpty(openData.openArea)) {
            android.widget.ArrayAdapter<?> adapter = (android.widget.ArrayAdapter<?>) areaSpinner.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().equals(openData.openArea)) {
                    areaIndex = i;
                    break;
                }
            }
        }

        int timeIndex = 0;
        if (!TextUtils.isEmpty(openData.openTime)) {
            android.widget.ArrayAdapter<?> adapter = (android.widget.ArrayAdapter<?>) timeSpinner.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().equals(openData.openTime)) {
                    timeIndex = i;
                    break;
                }
            }
        }

        areaSpinner.setSelection(areaIndex);
        timeSpinner.setSelection(timeIndex);
        // Each stored flag must be non-null; "Y" checks the yes button and any other value checks
        // no.
        haveCtbcGroup.check(openData.haveCtbcCard.equals("Y") ? R.id.have_ctbc_yes : R.id.have_ctbc_no);
        applyMobileGroup.check(openData.applyMobile.equals("Y") ? R.id.apply_mobile_yes : R.id.apply_mobile_no);
        applyMobileBankGroup.check(openData.applyMobileBank.equals("Y") ? R.id.apply_mobile_bank_yes : R.id.apply_mobile_bank_no);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The analytics event is logged only when booking data was passed.
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            openData = (OpenAccountData) getArguments().getParcelable("UserData");
            mainActivity.logAnalyticsEvent("證券_補件_預約開立交割戶");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.layout_reserve_open, container, false);
        rootView.findViewById(R.id.layout_reserve).setBackground(null);

        areaSpinner = rootView.findViewById(R.id.spinner_area);
        timeSpinner = rootView.findViewById(R.id.spinner_time);
        haveCtbcGroup = rootView.findViewById(R.id.radiogroup_have_ctbc);
        applyMobileGroup = rootView.findViewById(R.id.radiogroup_apply_mobile);
        applyMobileBankGroup = rootView.findViewById(R.id.radiogroup_apply_mobile_bank);
        agreeCheckBox = rootView.findViewById(R.id.checkbox_agree);
        confirmButton = rootView.findViewById(R.id.button_reserve_confirm);

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                confirmButton.setEnabled(checked);
                confirmButton.setBackgroundResource(checked ? R.drawable.button_blue_bg : R.drawable.button_gray_bg);
            }
        });

        // The listener is attached first so this call runs it and enables the blue confirm button
        // from the start.
        agreeCheckBox.setChecked(true);

        // Spinner entries are HTML strings rendered as Spanned text
        String[] areaItems = mainActivity.getResources().getStringArray(R.array.list_area);
        Spanned[] areaSpanned = new Spanned[areaItems.length];
        for (int i = 0; i < areaItems.length; i++) {
            areaSpanned[i] = Html.fromHtml(areaItems[i]);
        }
        areaSpinner.setAdapter(new android.widget.ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, areaSpanned));

        String[] timeItems = mainActivity.getResources().getStringArray(R.array.list_time_account);
        Spanned[] timeSpanned = new Spanned[timeItems.length];
        for (int i = 0; i < timeItems.length; i++) {
            timeSpanned[i] = Html.fromHtml(timeItems[i]);
        }
        timeSpinner.setAdapter(new android.widget.ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, timeSpanned));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area must be past position 0, while any time position passes; every radio
                // group must report an index of at least 1.
                if (areaSpinner.getSelectedItemPosition() >= 1
                        && timeSpinner.getSelectedItemPosition() >= 0
                        && getCheckedIndex(haveCtbcGroup) >= 1
                        && getCheckedIndex(applyMobileGroup) >= 1
                        && getCheckedIndex(applyMobileBankGroup) >= 1) {
                    refreshFragment("Search");

                    // Fields are written into the passed object, so the caller holding it sees the
                    // new choices; index 1 becomes "Y" and anything else "N".
                    if (openData != null) {
                        openData.openArea = areaSpinner.getSelectedItem().toString().trim();
                        openData.openTime = timeSpinner.getSelectedItem().toString().trim();
                        openData.haveCtbcCard = getCheckedIndex(haveCtbcGroup) == 1 ? "Y" : "N";
                        openData.applyMobile = getCheckedIndex(applyMobileGroup) == 1 ? "Y" : "N";
                        openData.applyMobileBank = getCheckedIndex(applyMobileBankGroup) == 1 ? "Y" : "N";
                    }

                    mainActivity.navigateToRoot();
                } else {
                    ToastUtils.showToast(getActivity(), "預約資料未填寫完成");
                }
            }
        });

        // Must follow setAdapter, because the matching reads each spinner's adapter.
        restoreSelections();
        return rootView;
    }
}
