package com.belvatra.CALOpen.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.belvatra.CALOpen.widget.PlayMusicBottomPanel;

import app.account.task.LogoutTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The one activity that hosts every screen: the container R.id.main_layout, the toolbar (title, back
 * area, call-service, logout and menu buttons, divider line), the menu (drawer_layout, nav_view) and
 * the audio panel. It opens the main menu with firstTime=true.
 */
public class MainActivity extends AppCompatActivity {

    /** Which button the right side of the toolbar shows. */
    public enum ToolbarMode { None, CallService, LogOut }

    public enum ErrorDisplayMode { Toast }

    public CALopenApplication app;
    private View toolbar;
    private View backLayout;
    private TextView backText;
    private View callServiceButton;
    private View logoutButton;
    private View lineView;
    private View menuButton;
    private DrawerLayout drawer;
    private TextView loginEntry;
    private PlayMusicBottomPanel musicPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (CALopenApplication) getApplication();
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        backLayout = findViewById(R.id.back_layout);
        backText = findViewById(R.id.back_tv);
        callServiceButton = findViewById(R.id.call_service);
        logoutButton = findViewById(R.id.button_logout);
        lineView = findViewById(R.id.line_view);
        musicPanel = findViewById(R.id.hidden_music_panel);
        callServiceButton.setOnClickListener(v ->
                FragmentNavigator.navigate(getSupportFragmentManager(), FragmentNavigator.Screen.ContactService));
        logoutButton.setOnClickListener(v -> logout());
        drawer = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.button_menu);
        loginEntry = findViewById(R.id.nav_login);
        menuButton.setOnClickListener(v -> {
            loginEntry.setText(UserGroup.getInstance().getUsers().isEmpty() ? "會員登入" : "會員專區");
            drawer.openDrawer(Gravity.START);
        });
        loginEntry.setOnClickListener(v -> {
            drawer.closeDrawers();
            if (UserGroup.getInstance().getUsers().isEmpty()) {
                new LoginDialog(this).show();
            } else {
                FragmentNavigator.navigate(getSupportFragmentManager(), FragmentNavigator.Screen.MemberArea);
            }
        });
        menuEntry(R.id.nav_setting, FragmentNavigator.Screen.AccountSetting);
        menuEntry(R.id.nav_service, FragmentNavigator.Screen.ContactService);
        menuEntry(R.id.nav_branchservice, FragmentNavigator.Screen.BranchServiceInfo);
        resetToolbar();
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("firstTime", true);
            args.putBoolean("addToBackStack", false);
            FragmentNavigator.navigateWithArgs(getSupportFragmentManager(), FragmentNavigator.Screen.MainMenu, args);
        }
    }

    /** The menu's entry opens its screen. */
    private void menuEntry(int id, FragmentNavigator.Screen screen) {
        findViewById(id).setOnClickListener(v -> {
            drawer.closeDrawers();
            FragmentNavigator.navigate(getSupportFragmentManager(), screen);
        });
    }

    /** Records the screen or step shown, under the name the screen gives. */
    public void logAnalyticsEvent(String name) {
        Bundle params = new Bundle();
        params.putString("screen_name", name);
        app.getFirebaseAnalytics().logEvent("screen_view", params);
        CommonHelper.log("MainActivity", "screen: " + name);
    }

    /** Back to the main menu: every screen above it is closed. */
    public void navigateToRoot() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Leaves the current screen for the one that opened it; on the first screen the app closes. */
    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    public View getToolbar() {
        return toolbar;
    }

    public View getBackLayout() {
        return backLayout;
    }

    /** Gives the back area its own handler again, after a screen has set another. */
    public void bindBackClick() {
        backLayout.setOnClickListener(v -> goBack());
    }

    /** The toolbar as a screen finds it: no title, "返回", no buttons, no line, the default back. */
    public void resetToolbar() {
        ((TextView) toolbar.findViewById(R.id.title_tv)).setText("");
        backText.setText("返回");
        setToolbarMode(ToolbarMode.None);
        lineView.setVisibility(View.GONE);
        bindBackClick();
    }

    /** The main menu's toolbar: no title, the menu button only. */
    public void hideToolbarItems() {
        ((TextView) toolbar.findViewById(R.id.title_tv)).setText("");
        menuButton.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.INVISIBLE);
        setToolbarMode(ToolbarMode.None);
        lineView.setVisibility(View.GONE);
    }

    /** Hides the menu's button, on screens that leave no way to the menu. */
    public void hideMenu() {
        menuButton.setVisibility(View.GONE);
    }

    /** Commits the fragment transactions still pending, once the one running now has ended. */
    public void commitFragments() {
        toolbar.post(() -> {
            if (!getSupportFragmentManager().isDestroyed()) {
                getSupportFragmentManager().executePendingTransactions();
            }
        });
    }

    public void setToolbarMode(ToolbarMode mode) {
        callServiceButton.setVisibility(mode == ToolbarMode.CallService ? View.VISIBLE : View.GONE);
        logoutButton.setVisibility(mode == ToolbarMode.LogOut ? View.VISIBLE : View.GONE);
    }

    /** The text of the back area ("返回", "離開"). */
    public void setToolbarTitle(String text) {
        backText.setText(text);
    }

    public void showBackButton() {
        backLayout.setVisibility(View.VISIBLE);
    }

    public void showLineView() {
        lineView.setVisibility(View.VISIBLE);
    }

    public void updateLogoutButtons(boolean enabled) {
        logoutButton.setEnabled(enabled);
    }

    /** Shows the message and answers true when there is no network, so the caller stops. */
    public boolean showErrorMessage(String message, ErrorDisplayMode mode) {
        if (CommonHelper.isNetworkAvailable(this)) {
            return false;
        }
        ToastUtils.showToast(this, message);
        return true;
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The code tables of mconfig.json (BANK, COUNTRYCODE, CNTY, ...). */
    public HashMap<String, ArrayList<DropdownHelper.Option>> getCachedItems() {
        return app.getCodeNameMap();
    }

    /** The referral code of the link that started the app ("ReferralCode" of its query), or "". */
    public String getReferralCode() {
        Uri data = getIntent().getData();
        String code = data == null || data.isOpaque() ? null : data.getQueryParameter("ReferralCode");
        return code == null ? "" : code;
    }

    /** Ends the member's login, here and on the server (LogoutTask), and goes back to the main menu. */
    public void logout() {
        new LogoutTask(this, null).execute();
        UserGroup.getInstance().clear();
        navigateToRoot();
    }

    /** Plays the audio at url in the panel at the bottom, under the title. */
    public void updateMusicPanel(String title, String url) {
        musicPanel.playWithTitle(title, url);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        musicPanel.releasePlayer();
        super.onDestroy();
    }
}
