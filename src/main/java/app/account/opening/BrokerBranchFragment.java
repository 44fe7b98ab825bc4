/*
 * Shows the branch id stored in the current application record and looks up that branch's name in
 * the broker list cached in preferences. onCreate loads the record into modelData. onCreateView
 * fills both text views and points the toolbar back control at the OpenStep screen, and onDestroy
 * restores the default back handling. When the arguments carry FINISH, onStart calls
 * checkDataAndSubmit.
 */
package app.account.opening;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseTaskActivity;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.domain.model.gson.Gson_Branch;
import com.google.gson.Gson;

public class BrokerBranchFragment extends BaseTaskActivity {

    private TextView branchIdText;
    private TextView branchNameText;
    private MODEL_DATA modelData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicantId = store.getSecureString("is_opening_id");
        accountType = "A";
        applyType = "C";
        modelData = new MODEL_DATA();
        // Fills modelData with the record for this applicant id and the "A"/"C" types;
        // onCreateView reads field 33 from it.
        dbHelper.searchByID(modelData, applicantId, accountType, applyType);
        mainActivity.logAnalyticsEvent("證券_連接交割戶");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("證券線上開戶");
        View rootView = inflater.inflate(R.layout.fragment_new_account, container, false);
        branchIdText = rootView.findViewById(R.id.textView_BID);
        branchNameText = rootView.findViewById(R.id.textView_BID_NAME);
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putBoolean("addToBackStack", false);
                // The back control goes to OpenStep with addToBackStack set to false.
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenStep, args);
            }
        });
        String brokerId = modelData.fields[33].value;
        branchIdText.setText(brokerId);
        String brokerJson = app.getPrefs().getString("broker");
        // The cached "broker" JSON is parsed on each view creation. Only rows of type "S" that are
        // marked shown and whose id equals the stored one set the name, and with several matches
        // the last one wins. With no match, the name text keeps its layout value.
        Gson_Branch branchResponse = new Gson().fromJson(brokerJson, Gson_Branch.class);
        for (Gson_Branch.Row branch : branchResponse.getResult().getData().getRow()) {
            if (branch.getType().equals("S") && branch.isShowBranch() && branch.getBranchID().equals(brokerId)) {
                branchNameText.setText(branch.getBranchName());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Restores the activity's own back handling, replacing the listener set in onCreateView.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // FINISH is checked on every start, so each return to this screen with that argument calls
        // checkDataAndSubmit again.
        if (getArguments() != null && getArguments().getBoolean("FINISH", false)) {
            checkDataAndSubmit();
        }
    }
}
