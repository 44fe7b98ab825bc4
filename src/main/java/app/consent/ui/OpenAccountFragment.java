/*
 * Runs the open-account home screen and its three launch steps. onCreate reads and then clears the
 * launch arguments, builds the task view model and starts observing the open-account check.
 * onCreateView wires the buttons and builds the loading dialog. onActivityCreated may auto-click a
 * button, fetches Remote Config once and starts the initial-data task, whose callbacks load the ad
 * content. The progress search collects an e-mail and phone number in a dialog, validates them,
 * stores the query fields in queryArgs and asks the view model to check; the observer then
 * dismisses the loading dialog and either navigates with those args or shows a toast. The
 * new-account button offers to resume or discard saved progress before opening type selection, and
 * onDestroyView resets the redirect state.
 */
package app.consent.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_AD;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.QAActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.AdContentStore;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.data.api.model.ApiOpenAccountCheckData;
import com.belvatra.data.model.PromoCode;
import com.belvatra.domain.model.StateResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.InitialDataTask;
import app.data.StatementRepository;
import app.viewmodel.AppViewModelFactory;
import app.viewmodel.DefaultTaskViewModel;
import app.viewmodel.PassportViewModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Open-account home screen.
 *
 * <p>Offers the new-account and progress-search buttons, the statement-download
 * link, the Q&amp;A link and a password-protected environment switcher reached
 * by tapping the version label repeatedly.</p>
 */
public class OpenAccountFragment extends BaseFragment implements OnClickListener, BaseApiTask.TaskCallback {
    /**
     * Shown label that also serves as the hidden tap target and is passed to the environment
     * dialog, which receives it after the password check.
     */
    TextView versionText;
    private DropdownHelper phoneCodeHelper;
    private Dialog loadingDialog;
    /**
     * Package-private because KeyboardHider reads its window token to hide the soft keyboard after
     * the search dialog closes.
     */
    Button searchButton;
    private Button newAccountButton;
    private ImageView backButton;
    private LinearLayout qaLayout;

    private LinearLayout statementLayout;

    private FirebaseRemoteConfig remoteConfig;
    private PromoCode promoCode;

    private DefaultTaskViewModel viewModel;
    /**
     * A non-empty map, or searchMode, makes an auto-redirect click the search button instead of
     * the new-account button; onDestroyView clears it.
     */
    private Map<String, String> queryData = new HashMap<>();

    /**
     * Created fresh in the search dialog just before the check is sent, then completed in
     * handleQueryResult; the success path depends on that click having set it.
     */
    private Bundle queryArgs;

    /**
     * Set from the launch arguments; when true, onActivityCreated clicks a button for the user and
     * the new-account click wipes saved data without asking.
     */
    private boolean autoRedirect = false;
    private boolean searchMode = false;
    /**
     * Makes onActivityCreated fetch Remote Config once, then is reset so later view rebuilds skip
     * the fetch.
     */
    private boolean firstTime = false;

    /**
     * Defaults to "A" unless the ACCOUNT_TYPE argument replaces it; it picks the stored progress,
     * the resume path and the statement link.
     */
    private String accountType = "A";
    /**
     * Counts down once per tap on the version label. Starting at 8, taps one to eight bring it to
     * 0, and the ninth tap opens the password dialog and resets it to 8.
     */
    int versionTapCount = 8;

    // ── Validation ───────────────────────────────────────────────────────────

    /**
     * Validates the phone number against the pattern of the selected country code.
     */
    private Boolean validatePhone(String number, Spinner spinner) {

        // Each spinner position has its own pattern: 1 needs 8 digits starting with 5, 6 or 9; 2
        // needs 11 digits starting with 1 then 3, 5 or 8; 3 needs 9 digits starting with 9; 4
        // needs 8 digits starting with 6.
        if (spinner.getSelectedItemPosition() == 1
                &&
                !number.matches("^[569][0-9]{7}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        }
        if (spinner.getSelectedItemPosition() == 2
                && !number.matches("^[1][358][0-9]{9}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        }
        if (spinner.getSelectedItemPosition() == 3
                && !number.matches("^[9][0-9]{8}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        }
        if (spinner.getSelectedItemPosition() == 4
                && !number.matches("^[6][0-9]{7}$")) {
            ToastUtils.showToast(mainActivity, "手機電話格式不符");
            return false;
        }
        // 未選取區碼
        if (spinner.getSelectedItemPosition() == 0) {
            ToastUtils.showToast(mainActivity, "未選擇國碼");
            return false;
        }
        // Any position above 4 is accepted without a pattern check.
        return true;
    }

    // ── Remote config ─────────────────────────────────────────────────────────

    /** Fetches Firebase Remote Config and shows a maintenance dialog if login is disabled. */
    private void fetchRemoteConfig() {
        // Limits real fetches to one per 900 seconds (15 minutes); calls within that window return
        // the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(900)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        // The listener runs on failure as well, so the maintenance check below still uses the last
        // stored value when offline.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            String maintenanceData;
            if (task.isSuccessful()) {
                String remoteConfigKey;
                // Debug environment 1 reads the SIT key, 2 reads the UAT key, and any other value
                // reads the production key.
                switch (app.getDebugEnvironment()) {
                    case 1:
                        remoteConfigKey = remoteConfig.getString("login_enabled_SIT");
                        break;
                    case 2:
                        remoteConfigKey = remoteConfig.getString("login_enabled_UAT");
                        break;
                    default:
                        remoteConfigKey = remoteConfig.getString("login_enabled");
                }
                // Persisting the raw value lets later launches apply the last known switch even
                // when their fetch fails.
                app.getPrefs().putString2("remote_config", remoteConfigKey);
            }

            String maintenanceConfig = app.getPrefs().getString("remote_config");
            // This local holds the dialog title and hides the Firebase field within the listener.
            String remoteConfig = "公告";
            if (!TextUtils.isEmpty(maintenanceConfig)) {
                // Stays true if the JSON cannot be parsed at all, so a malformed value shows no
                // dialog. With {"enabled":false,"title":"T"}, enabled and title are read, the
                // missing message throws, and the dialog still shows "T" with the fallback text.
                boolean isEnable = true;
                try {
                    JSONObject json = new JSONObject(maintenanceConfig);
                    isEnable = json.getBoolean("enabled");
                    remoteConfig = json.getString("title");
                    maintenanceData = json.getString("message");
                } catch (Exception e) {
                    e.printStackTrace();
                    maintenanceData = "系統維護中";
                }
                if (!isEnable) {
                    AppDialogs.showOneButtonDialog(
                            mainActivity,
                            remoteConfig,
                            maintenanceData,
                            "關閉",
                            null,
                            false,
                            false);
                }
            }
        });
    }

    // ── Ad loading ────────────────────────────────────────────────────────────

    /** Deletes cached .jpg files from the cache directory. */
    private void clearCachedImages() {
        File cacheDir = mainActivity.getCacheDir();
        if (cacheDir != null && cacheDir.isDirectory()) {
            // Only files directly in the cache directory are checked; subdirectories are not
            // walked.
            File[] files = cacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(".jpg")) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Parses the stored ad payload and pushes it to {@link AdContentStore}.
     */
    private void loadAdMessage() {
        Gson gson = new Gson();
        // Reads the ad payload from the store and parses it with Gson into Gson_AD before pushing
        // it to the shared AdContentStore.
        String adJson = store.getString("ad_message");
        Gson_AD messageData_Gson = gson.fromJson(adJson, Gson_AD.class);

        AdContentStore adcontent = AdContentStore.INSTANCE;

        try {
            // An ENABLE value of 1 loads the message list and marks the content ready. Any other
            // value, or any exception while reading the fields, leaves it not ready with an empty
            // title.
            if (messageData_Gson.getENABLE() == 1) {
                adcontent.loadMessages(messageData_Gson.getMESSAGELIST());
                adcontent.setReady(true);
                adcontent.setCurrentTitle(messageData_Gson.getIMGURL());
            } else {
                adcontent.setReady(false);
                adcontent.setCurrentTitle("");
            }
        } catch (Exception e) {
            adcontent.setReady(false);
            adcontent.setCurrentTitle("");
        }

        return;
    }

    /** Returns true when there is no network, showing the no-network message as a toast. */
    private boolean isNetworkOffline() {
        // Delegates to the activity, which both shows the toast and reports the offline state;
        // callers return early on true.
        return mainActivity.showErrorMessage("無網路連線！", MainActivity.ErrorDisplayMode.Toast);
    }

    /**
     * Handles a successful open-account check: with an empty error message it
     * navigates to {@code Screen.QueryProgress} with the query args, otherwise
     * it shows the error message.
     */
    private void handleQueryResult(DefaultTaskViewModel.TaskState taskState) {
        // Other task states carry no check data and are ignored.
        if (!(taskState instanceof DefaultTaskViewModel.TaskState.OpenAccountCheck)) return;
        StateResult stateResult =
                ((DefaultTaskViewModel.TaskState.OpenAccountCheck) taskState).getStateResult();
        // The cast to Success holds because the observer only calls this method after checking for
        // StateResult.Success.
        ApiOpenAccountCheckData resp = (ApiOpenAccountCheckData) ((StateResult.Success) stateResult).getData();
        String errMsg = resp.getErrMsg();
        // An empty error message marks a found application: the six date and status fields are
        // added to the phone, e-mail and type already in queryArgs before navigating.
        if (errMsg.isEmpty()) {
            queryArgs.putString("StartDate", resp.getStartDate());
            queryArgs.putString("CheckDate", resp.getCheckDate());
            queryArgs.putString("CanRM", resp.getCanRM());
            queryArgs.putString("RmDate", resp.getRmDate());
            queryArgs.putString("FinishDate", resp.getFinishDate());
            queryArgs.putString("AddDoc", resp.getAddDoc());
            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.QueryProgress, queryArgs);
        } else {
            ToastUtils.showToast(mainActivity, errMsg);
        }
    }

    /** Observes the open-account-check task state and routes to success or error handling. */
    private void observeQueryState() {
        // Tied to the fragment's lifecycle, so updates arrive only while it is started, after
        // onCreateView has built loadingDialog.
        viewModel.getOpenAccountCheck().observe(this, new Observer<DefaultTaskViewModel.TaskState>() {
            @Override
            public void onChanged(DefaultTaskViewModel.TaskState taskState) {
                StateResult stateResult = taskState.getStateResult();
                // The loading dialog is not cancelable, so this dismissal on any result is the
                // only way it closes.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (stateResult instanceof StateResult.Success) {
                    handleQueryResult(taskState);
                } else showQueryError((StateResult.Error<?>) stateResult);
            }
        });
    }

    /** Displays an appropriate toast for different query error types. */
    private void showQueryError(StateResult.Error<?> errorResult) {
        // For query, job-code and exception errors only a String payload is shown, and other
        // payloads show nothing; any other error type shows its own name.
        if (errorResult.getType().equals(StateResult.HKQuery.Query) || errorResult.getType().equals(StateResult.HKQuery.JOB_CODE) || errorResult.getType().equals(StateResult.CommonError.Exception)) {
            if (!(errorResult.getError() instanceof String)) return;
            ToastUtils.showToast(mainActivity, (String) errorResult.getError());
        } else ToastUtils.showToast(mainActivity, errorResult.getType().toString());
    }

    // ── Password dialog (hidden environment switcher) ──────────────────────────

    /**
     * Shows a password dialog that opens the hidden environment switcher
     * when the correct password is entered.
     */
    private void showPasswordDialog() {

        View dialogContent = mainActivity.getLayoutInflater().inflate(R.layout.pw_dialog, null);

        final AlertDialog passwordDialog = AppDialogs.createDialogWithTouchCancel(mainActivity, dialogContent, Boolean.valueOf(false));

        final EditText etPassword = dialogContent.findViewById(R.id.et_pw);
        etPassword.setOnEditorActionListener(this.createHideKeyboardListener(etPassword));

        dialogContent.findViewById(R.id.confirm_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact match dismisses this dialog and opens the environment dialog; any
                // other text keeps it open with an error toast.
                if (etPassword.getText().toString().equals("DEBUG_PASSWORD_PLACEHOLDER")) {
                    passwordDialog.dismiss();
                    CommonHelper.showEnvironmentDialog(mainActivity, versionText);
                } else {
                    ToastUtils.showToast(mainActivity, "密碼錯誤");
                }
            }
        });

        dialogContent.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordDialog.dismiss();
            }
        });

        passwordDialog.show();
    }

    // ── Navigation helpers ───────────────────────────────────────────────────

    /** Opens the account-type selection screen. */
    private void showAccountTypeSelector() {
        // Stops before navigation when offline, so the selector is never opened without a
        // connection.
        if (isNetworkOffline()) return;

        Bundle args = new Bundle();
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SelectType, args);
    }

    // ── BaseApiTask.TaskCallback ──────────────────────────────────────────────

    @Override
    public void onSuccess(Object result) {
        // Both callbacks load the ads, so AdContentStore is set whether or not the initial-data
        // task succeeded.
        loadAdMessage();
        return;
    }

    @Override
    public void onFailure(Object result) {
        loadAdMessage();
        return;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clicking here reuses the normal click handlers, so an auto-redirect follows the same
        // checks as a user tap.
        if (this.autoRedirect) {
            if (this.queryData.isEmpty() && this.searchMode == false) {
                this.newAccountButton.performClick();
            } else {
                this.searchButton.performClick();
            }
        }

        if (firstTime) {
            // Runs only on the first creation flagged by the arguments; firstTime is cleared right
            // after.
            fetchRemoteConfig();
            firstTime = false;
        }

        // The daily code tables and the ad payload; this fragment's callback then loads the ads.
        new InitialDataTask(mainActivity, app, this).execute();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_back) {
            mainActivity.getSupportFragmentManager().popBackStack();
        } else if (id == R.id.button_search) {
            View searchContent = mainActivity.getLayoutInflater().inflate(R.layout.search, null);
            Spinner spinner_phone = searchContent.findViewById(R.id.spinner_phonecode);

            // The helper and spinner are rebuilt on every tap because each tap inflates a new
            // search layout.
            phoneCodeHelper = new DropdownHelper(mainActivity, app.getPrefs());
            phoneCodeHelper.setupCodeSpinner(spinner_phone, phoneCodeHelper.getCountryCodeOptions());

            AlertDialog builder_search = AppDialogs.createDialog(mainActivity, searchContent);

            final EditText et_aid = searchContent.findViewById(R.id.et_aid);
            final EditText et_cpw = searchContent.findViewById(R.id.et_cpw);

            et_aid.setOnEditorActionListener(createHideKeyboardListener(et_aid));
            et_cpw.setOnEditorActionListener(createHideKeyboardListener(et_cpw));

            searchContent.findViewById(R.id.query_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CommonHelper.isNetworkAvailable(mainActivity)) {
                        ToastUtils.showToast(getActivity(), "無網路連線！");
                        return;
                    }

                    String et_aid_val = et_aid.getText().toString();
                    String et_cpw_val = et_cpw.getText().toString();

                    // The e-mail is checked before the phone; only when both pass is the dialog
                    // dismissed and the query sent.
                    if (!CommonHelper.isValidEmail(et_aid_val)) {
                        ToastUtils.showToast(getActivity(), "信箱錯誤，請重新輸入");
                    } else if (!validatePhone(et_cpw_val, spinner_phone)) {
                        ToastUtils.showToast(getActivity(), "手機號碼錯誤，請重新輸入");
                    } else {
                        builder_search.dismiss();
                        queryArgs = new Bundle();
                        // Position 3 numbers are stored with a leading zero, so "912345678" is
                        // sent and stored as "0912345678".
                        if (spinner_phone.getSelectedItemPosition() == 3) {
                            et_cpw_val = "0" + et_cpw_val;
                        }
                        queryArgs.putString("phone", et_cpw_val);
                        queryArgs.putString("eMail", et_aid_val);
                        // The type and open type are fixed here and do not follow the fragment's
                        // accountType.
                        queryArgs.putString("ACCOUNT_TYPE", "A");
                        queryArgs.putString("OpenType", "C");

                        // The request starts first and the non-cancelable loading dialog is shown
                        // right after; the observer dismisses it when the result arrives.
                        viewModel.checkOpenAccount(et_aid_val, et_cpw_val);
                        loadingDialog.show();
                    }
                }
            });

            builder_search.show();
            // Hide the soft keyboard shortly after the dialog closes
            builder_search.setOnDismissListener((DialogInterface dialog) ->
                    new Handler().postDelayed(new KeyboardHider(this), 200));
        } else if (id == R.id.button_newaccount) {
            // An auto-redirect wipes the saved data without asking and then falls through to the
            // type selector below.
            if (autoRedirect == true) {
                CommonHelper.clearAccountData(mainActivity, accountType, "C");
            } else if (store.hasStepProgress(accountType)) {
                AppDialogs.showTwoButtonStyleDialog(
                        mainActivity,
                        "是否繼續前次作業",
                        "是否繼續上次的作業，不繼續則清除上次資料重新開戶。",
                        "繼續",
                        "重新開戶",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (isNetworkOffline()) return;

                                // Resuming only navigates for type "A", after restoring the group
                                // description from the stored opening id; other types just close
                                // the dialog.
                                if (accountType.equals("A")) {
                                    com.belvatra.CALOpen.object.UserGroup.getInstance().setGroupDesc(store.getSecureString("is_opening_id"));
                                    FragmentNavigator.navigate(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Open4Step);
                                }

                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                if (isNetworkOffline()) return;

                                // Starting over clears the group, the saved account data and
                                // cached images, then opens the selector like a new user.
                                com.belvatra.CALOpen.object.UserGroup.getInstance().clear();
                                CommonHelper.clearAccountData(mainActivity, accountType, "C");
                                dialog.dismiss();
                                clearCachedImages();
                                com.belvatra.CALOpen.object.UserGroup.getInstance().setGroupDesc(null);

                                showAccountTypeSelector();
                            }
                        },
                        true,
                        false);
                return;
            }
            showAccountTypeSelector();
        } else {
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load arguments
        if (getArguments() != null) {
            // The redirect and search flags are only read when ACCOUNT_TYPE is present.
            if (getArguments().getString("ACCOUNT_TYPE") != null) {
                this.accountType = getArguments().getString("ACCOUNT_TYPE");
                this.autoRedirect = getArguments().getBoolean("AutoRedirectType", false);
                this.searchMode = getArguments().getBoolean("SearchMode", false);
            }

            if (getArguments().getParcelable("PromoCode") != null) {
                this.promoCode = (PromoCode) getArguments().getParcelable("PromoCode");
            }

            if (getArguments().getSerializable("QueryData") != null) {
                this.queryData = (Map<String, String>) getArguments().getSerializable("QueryData");
            }

            if (getArguments().getSerializable("QueryData") != null) {
                this.queryData = (Map<String, String>) getArguments().getSerializable("QueryData");
            }

            firstTime = getArguments().getBoolean("firstTime", false);

            // Clearing the arguments means a later onCreate with the same bundle applies none of
            // these values again.
            getArguments().clear();
        }

        mainActivity.logAnalyticsEvent("CAL_首頁");
        store.remove("qa_step");

        // Only a fresh creation resets the group description; a restore after recreation keeps it.
        if (savedInstanceState == null) {
            UserGroup.getInstance().setGroupDesc(null);
        }

        PassportViewModel pvm = (PassportViewModel) AppViewModelFactory
                .createForActivity(mainActivity, PassportViewModel.class, null);

        StatementRepository taskRepo = new StatementRepository(requireContext(), store);
        // The view model is scoped to this fragment and built over a repository that shares the
        // fragment's store.
        viewModel = (DefaultTaskViewModel) AppViewModelFactory
                .createForFragment(this, DefaultTaskViewModel.class, taskRepo);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Registered here, before any view exists, so the single observer lasts for the fragment's
        // whole lifetime.
        observeQueryState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainActivity.resetToolbar();
        mainActivity.bindBackClick();
        mainActivity.hideToolbarItems();

        View rootView = inflater.inflate(R.layout.open_account_new_main, container, false);

        // Init view
        this.newAccountButton = rootView.findViewById(R.id.button_newaccount);
        this.searchButton = rootView.findViewById(R.id.button_search);
        this.statementLayout = rootView.findViewById(R.id.statement_download);
        this.backButton = rootView.findViewById(R.id.button_back);
        this.qaLayout = rootView.findViewById(R.id.QAButton);
        this.versionText = rootView.findViewById(R.id.version_name);
        this.versionText.setText("Version: 1.0.9");
        // Repeated taps on the version label open the password dialog
        this.versionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionTapCount == 0) {
                    showPasswordDialog();
                    versionTapCount = 8;
                } else {
                    versionTapCount--;
                }
            }
        });

        newAccountButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        statementLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // Account type "A" opens allDocUrl, and any other type opens downloadAreaUrl, in
                // an external viewer.
                intent.setData(Uri.parse(accountType.equals("A") ? session.allDocUrl : session.downloadAreaUrl));
                startActivity(intent);
            }
        });

        qaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), QAActivity.class));
            }
        });

        // The title follows the account type, which may have come from the arguments in onCreate.
        setTitle(getAccountTitle(accountType));

        loadingDialog = new Dialog(mainActivity, R.style.Dialog);
        // Non-cancelable so the user cannot dismiss it while a query is running.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(R.layout.my_dialog);
        TextView loadingText = loadingDialog.findViewById(R.id.textView_dialogText1);
        loadingText.setText("資料查詢中");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these stops a rebuilt view from auto-clicking again when the user returns to
        // this screen.
        this.autoRedirect = false;
        this.searchMode = false;
        this.queryData.clear();
    }
}
