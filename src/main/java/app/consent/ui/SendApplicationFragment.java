/*
 * Form for password reissue or lock release; the mode comes from the "option" argument, "reset" or
 * anything else. The user picks a branch type and branch and enters an ID and birthday. The verify
 * button validates the input and, in reset mode, checks the local database for a matching record.
 * It then queries the account with PostRequestTask, or reuses the last result when the ID and
 * branch are unchanged. A match opens the reset-check screen or the SMS verification screen,
 * passing the query JSON and ID. The branch list comes from the stored "broker" JSON, which is
 * fetched first when absent.
 */
package app.consent.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_PreQueryAccount;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.DatePickerFactory;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.belvatra.domain.model.gson.Gson_Branch;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.InitialDataTask;
import app.account.task.PostRequestTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Password reset (密碼補發) and unlock (鎖碼解除) screen.
 * Collects ID, branch and birthday, queries the account via
 * PostRequestTask, then opens the password reset check screen
 * or the SMS verification screen.
 */
public class SendApplicationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created only in reset mode and used only by verifyIdExists, which is reached only on that
     * path.
     */
    private MODEL_CA accountModel;
    private EditText userIdEdit;
    private TextView birthdayView;
    private Button verifyButton;
    private ConstraintLayout hintLayout;
    private Spinner branchTypeSpinner;
    private Spinner branchSpinner;
    private Calendar calendar;

    /**
     * userId, branchCode and preQueryAccount cache the last successful query, so a repeat with the
     * same ID and branch is checked locally without a new request.
     */
    private String userId = "";
    private String branchCode = "";
    private String option = "";
    /**
     * Parallel lists indexed by branch spinner position; index 0 is the grey placeholder with its
     * own id.
     */
    private ArrayList<String> branchNames = new ArrayList<>();
    private ArrayList<String> branchIds = new ArrayList<>();
    private Gson_PreQueryAccount preQueryAccount;

    /**
     * DatePicker months are zero-based, like Calendar.MONTH, so they are stored unchanged; e.g. 5
     * March 1990 shows as "1990/03/05".
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.TAIWAN);
            birthdayView.setText(sdf.format(calendar.getTime()));
        }
    };

    /**
     * After confirmation, the user is returned to root and the login dialog is opened.
     */
    private void showErrorDialog(String message) {
        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_unlock_failed, "查無資料", message, "確認", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mainActivity.navigateToRoot();
                new LoginDialog(mainActivity).show();
            }
        });
    }

    /**
     * Looks up the ID through the database helper using accountModel; a false result shows "no
     * matching certificate" and stops the flow.
     */
    private boolean verifyIdExists(String id) {
        LinkedHashMap<String, String> searchInput = new LinkedHashMap<>();
        searchInput.put("id", id);
        if (!app.getDbHelper().searchBySQL(accountModel, searchInput)) {
            ToastUtils.showToast(mainActivity, "查無相符憑證");
            return false;
        }
        return true;
    }

    private void bindViews(View rootView) {
        verifyButton = rootView.findViewById(R.id.verification_btn);
        hintLayout = rootView.findViewById(R.id.hint);
        branchTypeSpinner = rootView.findViewById(R.id.branchs_type_sp);
        branchSpinner = rootView.findViewById(R.id.branchs_sp);
        userIdEdit = rootView.findViewById(R.id.userid_et);
        birthdayView = rootView.findViewById(R.id.birthday_tv);
        forceUpperCase(userIdEdit);
    }

    private void navigateToResetCheck() {
        Bundle args = new Bundle();
        args.putString("user data", new Gson().toJson(preQueryAccount));
        args.putString("userID", userId);
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.ResetPW_CheckData, args);
    }

    private void navigateToSmsVerification() {
        Bundle args = new Bundle();
        args.putString("user data", new Gson().toJson(preQueryAccount));
        args.putString("userID", userId);
        args.putString("page", "SendApplication_Fragment");
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SmsVerification, args);
    }

    /**
     * Reset mode shows the hint block and uses a 20dp top margin on the button; unlock mode hides
     * the hint and uses 80dp instead.
     */
    private void updateLayoutForMode() {
        mainActivity.showBackButton();
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        mainActivity.showLineView();
        mainActivity.hideMenu();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verifyButton.getLayoutParams();
        int dp20 = (int) getResources().getDimension(R.dimen.dp_20);
        int dp80 = (int) getResources().getDimension(R.dimen.dp_80);
        int dp10 = (int) getResources().getDimension(R.dimen.dp_10);

        if (option.equals("reset")) {
            setTitle("密碼補發");
            hintLayout.setVisibility(View.VISIBLE);
            verifyButton.setText("送出申請");
            params.setMargins(dp20, dp20, dp20, dp10);
        } else {
            setTitle("鎖碼解除");
            hintLayout.setVisibility(View.GONE);
            verifyButton.setText("申請鎖碼解除");
            params.setMargins(dp20, dp80, dp20, dp10);
        }
        verifyButton.setLayoutParams(params);
    }

    /**
     * Returns true when input is invalid, so callers stop on true. Checks run in order and only
     * the first failure shows a toast; branch position -1 (no selection) also fails.
     */
    private boolean validateInput(String id) {
        if (branchTypeSpinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToast(mainActivity, "請選擇補發種類別");
            return true;
        } else if (branchSpinner.getSelectedItemPosition() <= 0) {
            ToastUtils.showToast(mainActivity, "請選擇常用分公司");
            return true;
        } else if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(mainActivity, "請輸入身分證字號");
            return true;
        }
        if (!TextUtils.isEmpty(birthdayView.getText().toString())) {
            return false;
        }
        ToastUtils.showToast(mainActivity, "請選擇出生年月日");
        return true;
    }

    /**
     * Type 0 lists rows of type "S" and any other type lists rows of type "F"; only rows with
     * isShowBranch set are included, each labelled "Name(ID)".
     */
    private void loadBranches(int type) {
        // Cleared first so switching type does not append to the old list; without broker JSON the
        // method returns before the spinner adapter is replaced.
        branchNames.clear();
        branchIds.clear();
        String brokerJson = app.getPrefs().getString("broker");
        if (TextUtils.isEmpty(brokerJson)) return;

        Gson_Branch branchData = new Gson().fromJson(brokerJson, Gson_Branch.class);
        if (type == 0) {
            branchNames.add("<font color=\"#A8A8A8\">選擇分公司</font>");
            branchIds.add("6160");
            for (Gson_Branch.Row branch : branchData.getResult().getData().getRow()) {
                if (branch.getType().equals("S") && branch.isShowBranch()) {
                    branchNames.add(branch.getBranchName() + "(" + branch.getBranchID() + ")");
                    branchIds.add(branch.getBranchID());
                }
            }
        } else {
            branchNames.add("<font color=\"#A8A8A8\">選擇分公司</font>");
            branchIds.add("000");
            for (Gson_Branch.Row branch : branchData.getResult().getData().getRow()) {
                if (branch.getType().equals("F") && branch.isShowBranch()) {
                    branchNames.add(branch.getBranchName() + "(" + branch.getBranchID() + ")");
                    branchIds.add(branch.getBranchID());
                }
            }
        }

        Spanned[] items = new Spanned[branchNames.size()];
        for (int i = 0; i < branchNames.size(); i++) {
            // Html.fromHtml renders the placeholder's font colour markup inside the spinner item.
            items[i] = Html.fromHtml(branchNames.get(i));
        }
        ArrayAdapter<Spanned> adapter = new ArrayAdapter<>(mainActivity, R.layout.spinner_item, items);
        branchSpinner.setAdapter(adapter);
    }

    private void setupBranchTypeSpinner() {
        String[] branchTypes = mainActivity.getResources().getStringArray(R.array.branches_type);
        Spanned[] items = new Spanned[branchTypes.length];
        for (int i = 0; i < branchTypes.length; i++) {
            items[i] = Html.fromHtml(branchTypes[i]);
        }
        ArrayAdapter<Spanned> adapter = new ArrayAdapter<>(mainActivity, R.layout.spinner_item, items);
        branchTypeSpinner.setAdapter(adapter);
        branchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View spinnerView, int position, long id) {
                // Position 0 is the placeholder and leaves the current branch list in place.
                if (position == 1) {
                    loadBranches(0);
                } else if (position == 2) {
                    loadBranches(1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> view) { }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without stored broker data, the data is fetched first and branches load on success.
        // Either way the type-0 list fills the spinner before a type is chosen.
        if (TextUtils.isEmpty(app.getPrefs().getString("broker"))) {
            InitialDataTask task = new InitialDataTask(mainActivity, app, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object jsonObject) {
                    loadBranches(0);
                }

                @Override
                public void onFailure(Object jsonObject) {
                    ToastUtils.showToast(mainActivity, "取得分公司失敗！");
                }
            });
            task.execute();
        } else {
            loadBranches(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthday_tv:
                navigateBack();
                DatePickerFactory.createDialog(requireContext(), true, calendar, dateSetListener).show();
                break;
            case R.id.verification_btn:
                // getLoginId and validateInput run before any database or network work.
                final String loginId = getLoginId(userIdEdit);
                if (validateInput(loginId)) {
                    return;
                }
                if (option.equals("reset")) {
                    if (!verifyIdExists(loginId)) {
                        return;
                    }
                }

                // Cache hit: same ID and same selected branch id as the last successful query.
                if (userId.equals(loginId)
                        && branchCode.equals(branchIds.get(branchSpinner.getSelectedItemPosition()))) {
                    // Same ID and branch as the last query: reuse the cached account data
                    if (preQueryAccount != null
                            && preQueryAccount.getResult().getData().getRow().getBirthday().equals(birthdayView.getText().toString().replaceAll("/", ""))) {
                        if (option.equals("reset")) {
                            navigateToResetCheck();
                        } else {
                            navigateToSmsVerification();
                        }
                    } else {
                        showErrorDialog("請檢查資料是否填寫正確");
                    }
                } else {
                    // The request sends the ID, the selected branch id and the birthday in the
                    // same slash-free form.
                    String birthday = birthdayView.getText().toString().replaceAll("/", "");
                    PostRequestTask task = new PostRequestTask(mainActivity, loginId, branchIds.get(branchSpinner.getSelectedItemPosition()), birthday, new BaseApiTask.TaskCallback() {
                        @Override
                        public void onSuccess(Object jsonObject) {
                            // Cache keys are recorded before parsing; preQueryAccount is replaced
                            // only if parsing succeeds.
                            userId = loginId;
                            branchCode = branchIds.get(branchSpinner.getSelectedItemPosition());
                            String respJson = (String) jsonObject;
                            // Parse or navigation exceptions land in the same error dialog as a
                            // failed request.
                            try {
                                preQueryAccount = new Gson().fromJson(respJson, Gson_PreQueryAccount.class);
                                if (option.equals("reset")) {
                                    navigateToResetCheck();
                                } else {
                                    navigateToSmsVerification();
                                }
                            } catch (Exception e) {
                                showErrorDialog("請檢查資料是否填寫正確");
                            }
                        }

                        @Override
                        public void onFailure(Object jsonObject) {
                            showErrorDialog("請檢查資料是否填寫正確");
                        }
                    });
                    task.execute();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.send_application_layout, container, false);
        bindViews(rootView);
        updateLayoutForMode();

        // A stored login ID is shown masked, with the cursor placed at the stored ID's length.
        String savedLoginId = store.getSecureString("login_id");
        if (!TextUtils.isEmpty(savedLoginId)) {
            userIdEdit.setText(CommonHelper.maskLastFour(savedLoginId));
            userIdEdit.setSelection(savedLoginId.length());
        }

        // Listeners are attached after bindViews, since they use the bound spinner and views.
        setupBranchTypeSpinner();
        birthdayView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            option = getArguments().getString("option");
        }
        // The mode is logged as an analytics event; only reset mode creates the model used by
        // verifyIdExists.
        if (option.equals("reset")) {
            mainActivity.logAnalyticsEvent("密碼補發");
            accountModel = new MODEL_CA();
        } else {
            mainActivity.logAnalyticsEvent("鎖碼解除");
        }
        // The date picker starts at today unless a date was already chosen.
        calendar = Calendar.getInstance();
    }
}
