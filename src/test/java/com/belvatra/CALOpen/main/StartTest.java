package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.widget.LoginDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.account.fingerprint.AccountSettingFragment;
import app.account.task.BaseApiTask;
import app.account.task.QueryAccountTask;
import app.consent.ui.ContactFragment;
import app.consent.ui.MainMenuFragment;
import app.consent.ui.MemberAreaFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer server;

    /** Started before the app is created, so the app's hosts point at it from its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointApp();
        seed(server);
    }

    /**
     * What the main menu's first-time checks read: the statements (their titles start with 同意, which
     * the signing screen leaves out of the link), a start-page message, the branches.
     */
    public static void seed(StubServer server) {
        server.member.putDocument("UseStatement", Map.of("Title", "使用聲明", "SubTitle", "使用本服務前請詳閱以下聲明",
                "BankCommonSaleTitle", "同意共同行銷聲明", "BankCommonSaleSubTitle", "共同行銷", "BankCommonSale", "本公司與關係企業共同行銷之說明",
                "PersonAgreeTitle", "同意個人資料告知事項", "PersonAgreeSubTitle", "個人資料蒐集、處理及利用", "PersonAgree", "同意本公司蒐集、處理及利用個人資料",
                "Version", "3"));
        server.member.putDocument("PersonInfo", Map.of("PersonInfoTitle", "告知事項", "PersonInfoMsg", "個人資料保護法告知事項"));
        server.member.putAd("線上開戶", "免臨櫃，線上完成開戶", "OpenAccount");
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The launcher opens MainActivity on the main menu, whose first-time checks ask the stub server. */
    @Test
    public void splashOpensTheMainMenu() throws Exception {
        MainActivity main = start();
        CALopenApplication app = main.app;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof MainMenuFragment);
        assertEquals(List.of("我要開戶", "1.0.9"), visibleTexts(main.findViewById(R.id.main_layout), new ArrayList<>()));
        assertEquals("Y", app.getPrefs().getString("Invest_open_status"));
        assertEquals("同意個人資料告知事項", app.getPrefs().getString("PersonAgreeTitle"));
        // The reference lists are loaded at the start too.
        assertTrue(app.getPrefs().getString("broker").contains("總公司"));
    }

    /** From the main menu's menu: the login (a wrong password refused), the member area, settings, contact service, logout. */
    @Test
    public void menuLogsInAndOut() throws Exception {
        server.member.seedCustomer("A123456789", "pass1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        // No member is left logged in by another test class of this fork.
        UserGroup.getInstance().clear();
        MainActivity main = start();
        login(main, "A123456789", "wrong");
        List<String> shown = new ArrayList<>();
        ShadowDialog.getShownDialogs().forEach(dialog -> visibleTexts(dialog.getWindow().getDecorView(), shown));
        assertTrue(shown.contains("帳號或密碼錯誤，錯誤次數 1"));
        login(main, "A123456789", "pass1234");
        assertTrue(shown(main) instanceof MemberAreaFragment);
        UserInfo member = UserGroup.getInstance().getStockUser();

        for (int entry : new int[] {R.id.nav_setting, R.id.nav_service}) {
            main.findViewById(R.id.button_menu).performClick();
            main.findViewById(entry).performClick();
            settle();
        }
        assertTrue(shown(main) instanceof ContactFragment);
        main.getBackLayout().performClick();
        settle();
        assertTrue(shown(main) instanceof AccountSettingFragment);
        main.getBackLayout().performClick();
        settle();
        main.findViewById(R.id.button_logout).performClick();
        settle();
        assertTrue(shown(main) instanceof MainMenuFragment);
        assertEquals("", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
        // The server no longer takes the login's token.
        assertTrue(((String) run(new QueryAccountTask(main, member, null))).contains("請重新登入"));
    }

    /** Opens the login dialog from the menu and logs in with a seeded customer's ID and that password. */
    static void login(MainActivity main, String id, String password) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof LoginDialog).reduce((a, b) -> b).get();
        ((EditText) dialog.findViewById(R.id.et_aid)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_cpw)).setText(password);
        dialog.findViewById(R.id.login_btn).performClick();
        settle();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static Object run(BaseApiTask task) throws Exception {
        task.execute();
        settle();
        return task.get();
    }

    /** Lets the app's background tasks end and deliver their answers. */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Launches Splash_Activity as the launcher does and opens the activity it starts. */
    static MainActivity start() throws InterruptedException {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The checks' requests run one after another; the version check is the last.
        for (int i = 0; i < 200 && main.app.getPrefs().getString("Invest_open_status").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    static List<String> visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
