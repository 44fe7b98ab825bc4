package app.consent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.widget.LoginDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import app.account.task.BaseApiTask;
import app.account.task.OpenAccountUploadTask;
import stubserver.StubServer;

/** A seeded member logs in and opens each entry of the member area. */
@RunWith(RobolectricTestRunner.class)
public class MemberAreaTest {

    /** A day-trading member with no application; OTHER has futures, investment and bidirectional ones under way. */
    private static final String ID = "A123456789";
    private static final String OTHER = "B223456789";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        putCodeTables(server);
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司", "9A01", "台中分公司");
        server.pointApp();
        server.member.seedCustomer(ID, "pass1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        server.member.setMemberData(ID, "ming@example.tw", "台北市中正區重慶南路一段1號", "0223456789", "北辰科技", true, 12, false);
        server.member.putPosition(ID, "2330", "台積電", 1000, 600);
        server.member.setSettlementBank(ID, "004", "0123456789012");
        server.member.seedCustomer(OTHER, "pass5678", "李小華", "9A01", "7654321", "0987654321", "0800202");
        server.member.setMemberData(OTHER, "hua@example.tw", "台中市西區民生路2號", "0423456789", "南光商行", false, 3, false);
    }

    /** The code tables the application fetches at start (banks, country codes, countries, industries, jobs). */
    static void putCodeTables(StubServer server) {
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人");
        server.openAccount.putCodeTable("CTVER", "1", "1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void eachEntryOpensItsScreenWithTheMembersData() throws Exception {
        // A device with an enrolled fingerprint and a secure lock screen: the login offers fingerprint login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowFingerprintManager fingerprints = Shadow.extract(main.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(main.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The code tables the application fetches at start answer on OkHttp's thread.
        for (int i = 0; i < 200 && main.app.getCodeNameMap().get("CTVER") == null; i++) Thread.sleep(25);
        settle();

        login(main, ID, "pass1234");
        // The login's checks: fingerprint, the certificate (none at the CA yet), the password; the device's push token.
        pressInDialog("是否啟用指紋登入？", R.id.button_positive);
        assertTrue(dialogMessages().contains("您的憑證無效或已過期，簽署前將重新申請憑證"));
        String token = ((CALopenApplication) main.getApplication()).getPrefs().getSecureString("fcm_token");
        assertFalse(token.isEmpty());
        assertEquals(token, server.member.deviceToken(ID));

        // 設定 of the fingerprint question opened the account settings, whose notification switch
        // registers and unregisters the device.
        Fragment settings = shown(main, Screen.AccountSetting);
        ListView accounts = settings.getView().findViewById(R.id.listview);
        CompoundButton notices = accounts.getChildAt(0).findViewById(R.id.notification_switchbutton);
        notices.performClick();
        settle();
        assertEquals("成功啟用推播", ShadowToast.getTextOfLatestToast());
        assertEquals(token, server.member.deviceToken(ID));
        notices.performClick();
        settle();
        assertEquals("成功解除推播", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.member.deviceToken(ID));
        back(main);

        // 推薦碼 and 交割帳戶 (shown for a day-trading member).
        tap(main, R.id.other_service_layout, R.id.introducer_code_layout);
        assertTrue(dialogMessages().contains("您的推薦碼：9A000001"));
        assertEquals(View.VISIBLE, area(main).getView().findViewById(R.id.settlement_account_layout).getVisibility());
        tap(main, R.id.other_service_layout, R.id.settlement_account_layout);
        assertTrue(dialogMessages().contains("9A00-1234567：004 0123456789012"));

        // 電子對帳單: the account's card and its subscription (none yet, the member's e-mail).
        Fragment statement = opens(main, R.id.value_added_service_layout, R.id.bank_statement_layout, Screen.SubscriptStatement);
        assertEquals("ming@example.tw", text(statement, R.id.emailEditText));
        assertFalse(((CompoundButton) statement.getView().findViewById(R.id.switch_subscript)).isChecked());
        assertTrue(dialogMessages().isEmpty());
        back(main);

        // 手機存摺: the member's name, mobile and e-mail; no contact is missing.
        Fragment bankBook = opens(main, R.id.value_added_service_layout, R.id.mobile_bankbook_layout, Screen.MobileBankBook);
        assertEquals("0912345678", text(bankBook, R.id.mobilephone_tv));
        assertEquals("ming@example.tw", text(bankBook, R.id.email_tv));
        assertTrue(dialogMessages().isEmpty());
        back(main);

        // Futures, investment and bidirectional: no application, so each opens its first step.
        assertEquals("G", ((BaseOpenFragment) opens(main, R.id.add_layout, R.id.credit_futures_layout, Screen.Futures_OpenStep)).getOpenType());
        back(main);
        opens(main, R.id.add_layout, R.id.credit_InvestmentAdvisor, Screen.Invest_OpenStep);
        back(main);
        opens(main, R.id.add_layout, R.id.bidirection_layout, Screen.Bidirection_OpenStep);
        back(main);
        // Sub-brokerage: the application starts on the securities account; tapped again, it offers
        // to go on with it, on that account's branch.
        opens(main, R.id.add_layout, R.id.subbrokerage_open_layout, Screen.SubBroker_OpenStep);
        back(main);
        tap(main, R.id.add_layout, R.id.subbrokerage_open_layout);
        pressInDialog("是否繼續上次(分公司9A00)的作業，不繼續則清除上次資料重新開戶。", R.id.button_positive);
        shown(main, Screen.SubBroker_OpenStep);
        back(main);

        // 信用交易: the member's certificate is applied, then the credit state opens (an adult with
        // 12 trades and 600,000 in holdings may open one).
        Fragment credit = opens(main, R.id.add_layout, R.id.credit_stock_layout, Screen.OpenCreditAccountStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(credit.getView().findViewById(R.id.new_credit_btn).isEnabled());
        assertFalse(credit.getView().findViewById(R.id.modify_credit_btn).isEnabled());
        assertEquals(View.GONE, credit.getView().findViewById(R.id.ten_times_text).getVisibility());
        back(main);

        // The other member, with applications under way: each opening shows its progress.
        for (String type : new String[] {"F", "I", "E"}) {
            OpenAccountData application = new OpenAccountData();
            application.accountType = type;
            application.idNumber = application.creditAccount = OTHER;
            application.branchId = "9A01";
            application.birthday = "1991/02/02";
            new OpenAccountUploadTask(main, IGNORED, application, type).execute();
            settle();
        }
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        login(other, OTHER, "pass5678");
        dialogMessages();
        assertEquals(View.GONE, area(other).getView().findViewById(R.id.settlement_account_layout).getVisibility());
        opens(other, R.id.add_layout, R.id.credit_InvestmentAdvisor, Screen.Invest_Search);
        back(other);
        opens(other, R.id.add_layout, R.id.bidirection_layout, Screen.Search);
        back(other);
        opens(other, R.id.add_layout, R.id.credit_futures_layout, Screen.Search);
    }

    private static final BaseApiTask.TaskCallback IGNORED = new BaseApiTask.TaskCallback() {
        @Override
        public void onFailure(Object msg) {
        }

        @Override
        public void onSuccess(Object obj) {
        }
    };

    /** The login dialog as its openers open it: ID, password, 登入. */
    private static void login(MainActivity main, String id, String password) throws Exception {
        LoginDialog dialog = new LoginDialog(main);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_aid)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_cpw)).setText(password);
        dialog.findViewById(R.id.login_btn).performClick();
        settle();
        assertNotNull(area(main));
    }

    static MemberAreaFragment area(MainActivity main) {
        return (MemberAreaFragment) main.getSupportFragmentManager().findFragmentByTag(Screen.MemberArea.name());
    }

    /** Taps the member area's entry, opening its section first when it is closed. */
    static void tap(MainActivity main, int section, int id) throws Exception {
        View view = area(main).getView();
        if (!view.findViewById(id).isShown()) {
            view.findViewById(section).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(view.findViewById(id).isShown());
        view.findViewById(id).performClick();
        settle();
    }

    /** Taps the entry, which must open the screen. */
    static Fragment opens(MainActivity main, int section, int id, Screen screen) throws Exception {
        tap(main, section, id);
        return shown(main, screen);
    }

    /** The screen on top, which must be the one named. */
    static Fragment shown(MainActivity main, Screen screen) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(main.getSupportFragmentManager().findFragmentByTag(screen.name()), top);
        assertTrue(top.isResumed());
        return top;
    }

    /** Back to the member area, as the screens' goToMemberArea goes. */
    static void back(MainActivity main) throws Exception {
        main.getSupportFragmentManager().popBackStackImmediate(Screen.MemberArea.name(), 0);
        settle();
        assertEquals(area(main), main.getSupportFragmentManager().findFragmentById(R.id.main_layout));
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The messages of the dialogs showing, which are then closed. */
    public static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.textView_msg);
            if (dialog.isShowing() && message != null) {
                messages.add(message.getText().toString());
                dialog.dismiss();
            }
        }
        return messages;
    }

    /** Presses the button of the dialog showing the message, which must be showing. */
    public static void pressInDialog(String message, int button) throws Exception {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.textView_msg);
            if (dialog.isShowing() && text != null && text.getText().toString().equals(message)) shown = dialog;
        }
        assertNotNull(message, shown);
        shown.findViewById(button).performClick();
        settle();
    }

    /** Lets the screens' background tasks end and deliver their answers before going on. */
    public static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
