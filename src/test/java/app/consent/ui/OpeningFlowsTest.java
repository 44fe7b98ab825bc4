package app.consent.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Members open futures, investment, sub-brokerage and bidirectional accounts from the member area. */
@RunWith(RobolectricTestRunner.class)
public class OpeningFlowsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人", "2", "職員");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司");
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A member opens a futures account (加開, openType G): the form shows the member's data on
     * record; the member adds education, the statement option, the emergency contact's relation,
     * the deposit account with its passbook photo and the same account for withdrawals; then the
     * questionnaire, the contract and the risk notice, signed with the member's certificate.
     */
    @Test
    public void futuresOpening() throws Exception {
        String id = "C123456789";
        server.member.seedCustomer(id, "pass1111", "張大同", "9A00", "1111111", "0911111111", "19860505");
        server.member.setMemberData(id, "tung@example.tw", "臺北市中正區忠孝里3鄰重慶南路一段1號", "0223456789", "北辰科技", false, 3, false);
        MainActivity main = start();
        login(main, id, "pass1111");
        tap(main, R.id.add_layout, R.id.credit_futures_layout);
        Fragment steps = shown(main, Screen.Futures_OpenStep);

        View documents = page(steps, app.account.documents.DocumentUploadFragment.class);
        List<byte[]> photos = new ArrayList<>();
        int[] cameras = {R.id.button_camera01, R.id.button_camera02, R.id.button_camera03};
        for (int i = 0; i < cameras.length; i++) {
            photos.add(jpeg(new Color(60 * i, 90, 200)));
            photo(main, documents.findViewById(cameras[i]), photos.get(i));
        }
        click(documents, R.id.checkbox_path5);
        click(documents, R.id.button_confirm);

        // The member's data on record, locked; an empty education is refused.
        View form = page(steps, app.futures.opening.OpenAccountFormFragment.class);
        assertEquals("張大同", text(form, R.id.edittext_name));
        assertFalse(form.findViewById(R.id.edittext_name).isEnabled());
        assertEquals("1986/05/05", text(form, R.id.button_birth));
        assertEquals("tung@example.tw", text(form, R.id.edittext_email));
        assertEquals("臺北市", ((Spinner) form.findViewById(R.id.spinner_census_cac)).getSelectedItem().toString());
        click(form, R.id.button_confirm);
        assertEquals("教育程度未選擇", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_education_level)).setSelection(3);
        click(form, R.id.radiobutton_bank_statement_M);
        ((Spinner) form.findViewById(R.id.spinner_ship)).setSelection(2);
        click(form, R.id.radiobutton_INTO_NT_Other1);
        type(form, R.id.edittext_INTO_NT_bank1, "004");
        type(form, R.id.edittext_INTO_NT_bank_sub1, "館前分行");
        type(form, R.id.edittext_INTO_NT_account1, "123456789012");
        byte[] passbook = jpeg(new Color(10, 200, 10));
        photo(main, form.findViewById(R.id.button_INTO_NT_camera1), passbook);
        click(form, R.id.checkbox_OUT_NT_same);
        click(form, R.id.button_confirm);

        View question = page(steps, app.futures.question.FutureQuestionFragment.class);
        for (int answer : new int[] {R.id.checkbox_reason_2, R.id.radiobutton_yearIncome2, R.id.radiobutton_familyYearIncome3,
                R.id.radiobutton_property2, R.id.checkbox_sourcesOfFunds1, R.id.checkbox_sourcesOfFunds3,
                R.id.checkbox_trading_experience_3}) {
            click(question, answer);
        }
        type(question, R.id.edittext_average_deposit, "30");
        type(question, R.id.edittext_trading_experience_3, "5");
        click(question, R.id.button_confirm);

        // The contract and the risk notice: each page's script sends its text through ctsapp.
        View statement = page(steps, app.future.statement.FutureStatementFragment.class);
        bridge(statement, "Voice", "voice.mp3");
        bridge(statement, "postMessage", "本人已詳閱期貨開戶契約", "1", "20240101");
        click(statement, R.id.statement_button_music);
        click(statement, R.id.statement_button_confirm_signing);
        View notice = shown(main, Screen.RickNotice).getView();
        bridge(notice, "postChangeData", "{\"personAgree\":\"Y\",\"bankcommonsale\":\"N\"}");
        bridge(notice, "postMessage", "本人已詳閱期貨交易風險預告書", "2", "20240102");
        click(notice, R.id.agree_btn);
        shown(main, Screen.OpenAccountFinish);

        JsonObject application = application(id, "F");
        assertEquals("G", application.get("OpenType").getAsString());
        assertEquals("張大同", application.get("CustName").getAsString());
        assertEquals("19860505", application.get("Birthday").getAsString());
        assertEquals("臺北市中正區忠孝里3鄰重慶南路一段1號", application.get("NativeAddress").getAsString());
        assertEquals("9A00", application.get("BID").getAsString());
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertArrayEquals(photos.get(2), files.get("21"));
        assertArrayEquals(passbook, files.get("32"));
        assertArrayEquals(passbook, files.get("38"));

        // Back in the member area, the opening shows its progress.
        closeRating(main);
        main.getBackLayout().performClick();
        settle();
        tap(main, R.id.add_layout, R.id.credit_futures_layout);
        assertTrue(texts(shown(main, Screen.Search).getView(), new ArrayList<>()).contains("審查中"));
        logout(main);
    }

    /**
     * Another member opens an investment advisory account: the form is filled from the member's
     * account; the member adds education, marital status and the employer's post, phone and
     * category; then the questionnaire, the advisory contract (signed with the member's
     * certificate) and the agreement with its video signature.
     */
    @Test
    public void investmentOpening() throws Exception {
        String id = "D223456789";
        server.member.seedCustomer(id, "pass2222", "林美玲", "9A00", "2222222", "0922222222", "19900310");
        server.member.setMemberData(id, "ling@example.tw", "臺北市大安區龍安里5鄰新生南路三段2號", "0227001234", "南光商行", false, 3, false);
        MainActivity main = start();
        login(main, id, "pass2222");
        tap(main, R.id.add_layout, R.id.credit_InvestmentAdvisor);
        Fragment steps = shown(main, Screen.Invest_OpenStep);
        View documents = page(steps, app.account.documents.DocumentUploadFragment.class);
        List<byte[]> photos = new ArrayList<>();
        int[] cameras = {R.id.button_camera01, R.id.button_camera02, R.id.button_camera03};
        for (int i = 0; i < cameras.length; i++) {
            photos.add(jpeg(new Color(60 * i, 190, 20)));
            photo(main, documents.findViewById(cameras[i]), photos.get(i));
        }
        click(documents, R.id.checkbox_path5);
        click(documents, R.id.button_confirm);

        View form = page(steps, app.invest.open.InvestOpeningFragment.class);
        assertEquals("林美玲", text(form, R.id.edittext_name));
        assertTrue(((RadioButton) form.findViewById(R.id.radiobutton_sex_f)).isChecked());
        assertEquals("1990/03/10", text(form, R.id.button_birth));
        assertEquals("南光商行", text(form, R.id.edittext_customer_name));
        click(form, R.id.button_confirm);
        assertEquals("教育程度未選擇", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_education_level)).setSelection(3);
        click(form, R.id.radiobutton_marry_n);
        ((Spinner) form.findViewById(R.id.spinner_customer_post)).setSelection(2);
        type(form, R.id.edittext_customer_phone, "0223118888");
        ((Spinner) form.findViewById(R.id.spinner_career)).setSelection(4);
        click(form, R.id.button_confirm);

        View question = page(steps, app.invest.open.InvestQuestionFragment.class);
        for (int answer : new int[] {R.id.radiobutton_yearIncome2, R.id.radiobutton_familyYearIncome3, R.id.checkbox_experienceInside,
                R.id.checkbox_Information1, R.id.checkbox_strategy2, R.id.checkbox_profitLoss3, R.id.radiobutton_suggest_N,
                R.id.checkbox_purpose1, R.id.checkbox_purpose4, R.id.radiobutton_securities2, R.id.radiobutton_consultancy1_1,
                R.id.radiobutton_consultancy2_2, R.id.radiobutton_consultancy3_3, R.id.radiobutton_consultancy4_1,
                R.id.radiobutton_consultancy5_2, R.id.radiobutton_OverseasFund1, R.id.checkbox_sourcesFunds2}) {
            click(question, answer);
        }
        type(question, R.id.edittext_experienceInside_year, "6");
        type(question, R.id.edittext_experienceInside_money, "200");
        type(question, R.id.edittext_consultancy5, "ETF");
        click(question, R.id.button_confirm);

        View statement = page(steps, app.signing.statement.StatementFragment.class);
        bridge(statement, "postMessage", "本人已詳閱投顧會員服務契約", "3", "20240103");
        click(statement, R.id.button_confirm);
        View agreement = page(steps, app.invest.open.AgreementFragment.class);
        loaded(agreement);
        bridge(agreement, "Voice", "voice.mp3");
        click(agreement, R.id.statement_button_music);
        click(agreement, R.id.checkbox_agree);
        click(agreement, R.id.button_confirm);
        app.securities.steps.FourStepFlowTest.signVideo(main);
        settle();
        shown(main, Screen.OpenAccountFinish);

        JsonObject application = application(id, "I");
        assertEquals("林美玲", application.get("CustName").getAsString());
        assertEquals("F", application.get("Sex").getAsString());
        assertEquals("臺北市大安區龍安里5鄰新生南路三段2號", application.get("Address").getAsString());
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertArrayEquals(photos.get(2), files.get("21"));
        assertEquals(1, server.member.videoSignatures(application.get("SEQ").getAsString()).size());

        closeRating(main);
        main.getBackLayout().performClick();
        settle();
        // The advisor's staff are to call the member (a review state set outside the app).
        server.member.setApplicationState(id, "I", "0", "", "", "2222222");
        tap(main, R.id.add_layout, R.id.credit_InvestmentAdvisor);
        assertTrue(texts(shown(main, Screen.Invest_Search).getView(), new ArrayList<>()).contains("（等待專人聯繫）"));
        logout(main);
    }

    // ---- helpers

    private static MainActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's front camera, which the video signature records with.
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && main.app.getCodeNameMap().get("CTVER") == null; i++) Thread.sleep(25);
        settle();
        return main;
    }

    /** The toolbar's menu → 會員登入, the ID and password, 登入. */
    private static void login(MainActivity main, String id, String password) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        settle();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof LoginDialog).reduce((a, b) -> b).get();
        ((EditText) dialog.findViewById(R.id.et_aid)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_cpw)).setText(password);
        dialog.findViewById(R.id.login_btn).performClick();
        settle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) shown.dismiss();
        shown(main, Screen.MemberArea);
    }

    /** 登出 of the toolbar. */
    private static void logout(MainActivity main) throws Exception {
        main.findViewById(R.id.button_logout).performClick();
        settle();
    }

    /** Taps the member area's entry, opening its section first. */
    private static void tap(MainActivity main, int section, int id) throws Exception {
        View view = main.getSupportFragmentManager().findFragmentByTag(Screen.MemberArea.name()).getView();
        if (!view.findViewById(id).isShown()) {
            view.findViewById(section).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        view.findViewById(id).performClick();
        settle();
    }

    private static Fragment shown(MainActivity main, Screen screen) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(screen.name(), top.getTag());
        return top;
    }

    private static View page(Fragment steps, Class<? extends Fragment> type) {
        for (Fragment page : steps.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError(type + " not in the pager");
    }

    /** Presses the camera button; the camera screen returns the photo's path. */
    private static void photo(MainActivity main, View button, byte[] jpeg) throws Exception {
        button.performClick();
        settle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), jpeg);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", file.getPath()));
        settle();
    }

    /** The member's application of that type as the stub keeps it. */
    private static JsonObject application(String id, String type) {
        for (JsonObject application : server.member.applications(id)) {
            if (application.get("AccountType").getAsString().equals(type)) return application;
        }
        throw new AssertionError("no application " + type + " of " + id);
    }

    /** The files the stub keeps for the application, by upload type. */
    private static Map<String, byte[]> files(JsonObject application) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (JsonObject file : server.member.uploadedFiles(application.get("SEQ").getAsString())) {
            files.put(file.get("FileType").getAsString(), Base64.decode(file.get("FileData").getAsString(), Base64.DEFAULT));
        }
        return files;
    }

    /** The finish screen's rating: four stars, 送出. */
    private static void closeRating(MainActivity main) throws Exception {
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.button_positive).performClick();
        settle();
    }

    private static void click(View root, int id) throws Exception {
        View view = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id) + " shown", view.isShown());
        view.performClick();
        settle();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the screen's WebView has loaded, as the WebView reports it. */
    private static void loaded(View page) throws Exception {
        android.webkit.WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        settle();
    }

    /** Calls the page's ctsapp bridge as the page's script does. */
    private static void bridge(View page, String method, String... args) throws Exception {
        Object bridge = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getJavascriptInterface("ctsapp");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        java.lang.reflect.Method call = bridge.getClass().getMethod(method, types);
        call.setAccessible(true);
        call.invoke(bridge, (Object[]) args);
        settle();
    }

    private static byte[] jpeg(Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** Lets the screens' background tasks end and deliver their answers. */
    private static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
