package app.consent.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.Version;
import com.belvatra.CALOpen.utils.AdPopupHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.PopupAdStyle;
import com.belvatra.CALOpen.utils.ServerTime;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.utils.UrlConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.account.task.BaseApiTask;
import app.account.task.InitialDataTask;
import app.account.task.TimeSyncTask;
import app.account.task.VersionCheckTask;
import app.data.StatementRepository;
import app.viewmodel.AppViewModelFactory;
import app.viewmodel.DefaultTaskViewModel;

import org.json.JSONObject;

/**
 * Home screen. Startup work runs only when the arguments carry firstTime=true: the time sync, the
 * version check, the remote notice and the popup banner.
 */
public class MainMenuFragment extends BaseFragment {
    
    // Data objects
    private UserGroup userGroup;
    
    // Remote configuration
    private FirebaseRemoteConfig remoteConfig;
    
    // View references
    private RelativeLayout bannerLayout;
    
    private DefaultTaskViewModel viewModel;


    /**
     * Fetches and displays remote configuration announcements
     */
    private void showRemoteNotice() {
        // The argument is the minimum fetch interval in seconds (900 s = 15 min). Within that
        // window the library serves cached values without a network call.
        // After a successful fetch, activate makes the fetched values the active set that
        // getString reads from; the listener runs once activation has completed.
        remoteConfig.fetch(900).onSuccessTask(v -> remoteConfig.activate()).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                String rc;
                // Environment 1 and 2 read their own keys. Every other value reads the production
                // key login_enabled.
                switch (app.getDebugEnvironment()) {
                    case 1: // SIT
                        rc = remoteConfig.getString("login_enabled_SIT");
                        break;
                    case 2: // UAT
                        rc = remoteConfig.getString("login_enabled_UAT");
                        break;

                    default:
                        rc = remoteConfig.getString("login_enabled");
                }
                // The value is persisted so that a later failed fetch can still show the last
                // notice received.
                app.getPrefs().putString2("remote_config", rc);
            }

            // This runs whether or not the fetch succeeded. An empty or missing value shows
            // nothing.
            String rc = app.getPrefs().getString("remote_config");
            String title = "公告";
            if (!TextUtils.isEmpty(rc)) {
                // If the JSON is malformed, enabled stays true and no dialog appears. If enabled
                // is false but title or message is missing, the default title and the maintenance
                // message are used.
                boolean enabled = true;
                String message;

                try {
                    JSONObject json = new JSONObject(rc);
                    enabled = json.getBoolean("enabled");
                    title = json.getString("title");
                    message = json.getString("message");
                } catch (Exception e) {
                    message = "系統維護中";
                    e.printStackTrace();
                }

                if (!enabled) {
                    // A null root is passed because the dialog supplies the parent for this view.
                    @SuppressLint("InflateParams")
                    View layout = mainActivity.getLayoutInflater().inflate(R.layout.dialog_justifytextview_layout, null);
                    TextView msgTv = layout.findViewById(R.id.msg_tv);
                    msgTv.setText(message);

                    // The second button is handled by NoticeDetailClickListener.
                    AppDialogs.showCustomViewTwoButtonDialog(mainActivity, title, layout, "關閉", "詳情"
                            , null, new NoticeDetailClickListener(this), false, false);
                }
            }
        });
    }

    /**
     * Checks app version and determines if update is required
     * Handles three scenarios:
     * 1. Critical update required (current < minimal)
     * 2. Recommended update available (current < release)
     * 3. Current version is up-to-date
     */
    private void checkAppVersion() {
        // The server reply must hold Result.Release, Result.Minimal and Result.Invest_open_status.
        // Any parse error shows the failure toast.
        VersionCheckTask task = new VersionCheckTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject((String) result);
                    JSONObject resultJson = json.getJSONObject("Result");
                    
                    // Parse version information
                    Version version = new Version(resultJson.getString("Release"));
                    Version minimumVersion = new Version(resultJson.getString("Minimal"));
                    // This hardcoded current version must match the label set in onCreateView.
                    Version currentVersion = new Version("1.0.9");
                    
                    // Check for forced update
                    if(minimumVersion.compareTo(currentVersion) > 0) {
                        // Forced update: the button opens the store and finishes the activity, so
                        // the app cannot be used below Minimal.
                        AppDialogs.showOneButtonDialog(mainActivity, "版本狀態", "已有新版本請更新。", "確定", (dialog, which) -> {
                            openPlayStore(mainActivity);
                            mainActivity.finish();
                            dialog.dismiss();
                        }, false, true);
                    }
                    // Check for optional update
                    else if(version.compareTo(currentVersion) > 0) {
                        AppDialogs.showTwoButtonDialog(mainActivity,"版本狀態", "已有新版本請更新。", "確定", "取消", (dialog, which) -> {
                            openPlayStore(mainActivity);
                            dialog.dismiss();
                        }, null, true, false);
                    }
                    
                    // Setup debug mode when the current version is newer than the release
                    if (currentVersion.compareTo(version) > 0) {
                        app.setDebugMode(true);
                        app.initDebugEnvironment();
                        store.restoreDebugEnvironment();
                        CommonHelper.showEnvironmentLabel(mainActivity, app.getEnvironmentName());
                    } else {
                        store.putInt2("debug_enviroment", 0);
                    }
                    
                    // Process investment account status
                    String investOpenStatus = resultJson.getString("Invest_open_status");
                    // An empty status leaves the previously stored value in place.
                    if(!TextUtils.isEmpty(investOpenStatus)) {
                        store.putString2("Invest_open_status", investOpenStatus);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mainActivity, "取得版本資訊失敗");
                }
            }
            
            @Override
            public void onFailure(Object errorData) {
                ToastUtils.showToast(mainActivity, "取得版本資訊失敗");
            }
        });
        task.execute();
    }

    /**
     * Synchronizes server time with client device
     */
    private void saveUserId() {
        TimeSyncTask task = new TimeSyncTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject((String) result);
                    // Result must be a numeric value. Errors and failures are dropped silently.
                    long serverTime = json.getLong("Result");
                    
                    // Update time synchronization
                    ServerTime.getInstance().setTimeOffset(serverTime - System.currentTimeMillis());
                    // Both holders get the same server time, so they stay in agreement.
                    TokenSigner.getInstance().setTimeOffset(serverTime - System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object errorData) {
            }
        });
        task.execute();
    }

    /**
     * Opens account creation flow with specified account type
     * @param accountType passed to the next screen as ACCOUNT_TYPE
     */
    private void openAccount(String accountType) {
        Bundle args = new Bundle();
        args.putString("ACCOUNT_TYPE", accountType);
        
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                FragmentNavigator.Screen.OpenAccount, args);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // bannerLayout is assigned in onCreateView, which runs before this method, so the popup
        // has a host view.
        super.onActivityCreated(savedInstanceState);
        
        // Only perform expensive operations on first navigation to this screen
        if (getArguments() != null && getArguments().getBoolean("firstTime", false)) {
            // Load the reference lists (banks, jobs, countries, industries, branches, broker)
            new InitialDataTask(mainActivity, app, null).execute();

            // Synchronize time with server
            saveUserId();
            
            // Check for app updates
            checkAppVersion();
            
            // Show any important announcements
            showRemoteNotice();
            
            // Display promotional banner
            AdPopupHelper.showPopup(bannerLayout, mainActivity, PopupAdStyle.NORMAL,
                    new UrlConfig(mainActivity).getCdnUrl() + "/2020/n3-app/pop-up.jpg",
                    "https://portal.example/n3-app/service-redirect.html");
            
            // Mark as not first time for subsequent navigations
            getArguments().clear();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Initialize user data
        userGroup = UserGroup.getInstance();
        
        // Initialize remote configuration
        remoteConfig = FirebaseRemoteConfig.getInstance();
        
        // Track screen view in analytics
        mainActivity.logAnalyticsEvent("首頁");
        
        // Initialize ViewModels with Repository injection
        
        StatementRepository statementRepository = new StatementRepository(requireContext(), store);
        // The ViewModel is scoped to this fragment. checkStatement runs on every onCreate,
        // including recreation.
        viewModel = AppViewModelFactory.createForFragment(this, DefaultTaskViewModel.class, statementRepository);
        
        // Initiate statement check through ViewModel
        viewModel.checkStatement();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        // Reset any modified fragments
        mainActivity.bindBackClick();
        
        // Inflate the UI
        View view = inflater.inflate(R.layout.main_menu_01, container, false);
        
        // Initialize banner layout
        bannerLayout = view.findViewById(R.id.banner_layout);
        
        // Setup open account button
        LinearLayout openAccountBtn = view.findViewById(R.id.open_account_btn);
        openAccountBtn.setOnClickListener(v -> openAccount("A"));
        
        // Display current version
        TextView versionName = view.findViewById(R.id.version_name);
        // Must match the version string used by checkAppVersion.
        versionName.setText("1.0.9");
        
        // Hide toolbar items for main menu
        mainActivity.hideToolbarItems();
        
        // Set user group description
        UserGroup.getInstance().setGroupDesc(UserGroup.getInstance().getGroupName());
        
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
        // Commit any pending fragments for proper navigation
        mainActivity.commitFragments();
    }

    /**
     * The "詳情" button of the maintenance notice: closes it and opens the contact-service screen.
     */
    static class NoticeDetailClickListener implements DialogInterface.OnClickListener {
        private final MainMenuFragment fragment;

        NoticeDetailClickListener(MainMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            FragmentNavigator.navigate(fragment.mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.ContactService);
        }
    }
}
