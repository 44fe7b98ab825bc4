package app.securities.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.ServedPages;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import account.questionnaire.QuestionFragment;
import app.sign.SignSdk;
import app.account.documents.DocumentsFragment;
import app.signing.statement.StatementFragment2;
import app.ui.accountform.DataFragment;
import stubserver.StubServer;

/**
 * The securities 4-step application as an applicant fills it from the main menu: type, OTP, the
 * documents, data and questionnaire pages, the contracts and the video signature, the settlement
 * bank; the stub server then holds what was entered and the photos sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FourStepFlowTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行", "012", "012 台北富邦銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "852", "852");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國", "HKG", "香港", "USA", "美國");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教", "02", "金融業");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司");
        ServedPages.seed(server);
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** One applicant's choices and entries. */
    private static final class Applicant {
        boolean professional;
        int[] markets; // check boxes of the type screen
        String accType, openType, assetType;
        String mail, mobile, last, first, engLast, engFirst, id, homePhone, census, contact, birthday, bankAccount;
        int country, income, property, industry, education, bank;
        int[] sources;
        int[] photoSlots;
        List<String> contracts;
    }

    @Test
    public void twoApplicantsGoThroughTheFourStepsAndTheServerHoldsWhatTheyEntered() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        for (int run = 0; run < 4; run++) {
            Applicant a = new Applicant();
            a.professional = run % 2 == 1;
            a.mail = "applicant" + run + "@example.com";
            a.mobile = "9123456" + run;
            a.last = run % 2 == 0 ? "王" : "陳";
            a.first = run % 2 == 0 ? "小明" : "大文";
            a.engLast = run % 2 == 0 ? "WANG" : "CHEN";
            a.engFirst = run % 2 == 0 ? "HSIAO MING" : "TA WEN";
            a.id = run % 2 == 0 ? "A123456789" : "B223456780";
            a.homePhone = "0227001234";
            a.census = "台北市信義區信義路五段7號";
            a.contact = run % 2 == 0 ? a.census : "香港中環皇后大道中1號";
            a.birthday = run % 2 == 0 ? "1985/04/20" : "1950/12/01";
            a.country = run % 2 == 0 ? 0 : 1;
            a.income = run % 2 == 0 ? 2 : 4;
            a.property = run % 2 == 0 ? 1 : 3;
            a.industry = run % 2 == 0 ? 1 : 2;
            a.education = run % 2 == 0 ? 3 : 2;
            a.bank = run % 2 == 0 ? 1 : 2;
            a.bankAccount = "12345678901" + run;
            a.sources = run % 2 == 0 ? new int[] {1, 3} : new int[] {2, 8};
            a.photoSlots = run % 2 == 0 ? new int[] {1, 2, 3, 6} : new int[] {1, 2, 4, 5, 10};
            if (a.professional) {
                a.markets = new int[] {R.id.cb_professionalchina, R.id.cb_professionalhk};
                a.accType = "0|1";
                a.openType = "2";
                a.assetType = "3";
                a.contracts = List.of("專業投資者帳戶開戶書條款", "投資中華通證券的關聯風險聲明書", "中華通北向交易買賣資料收集同意聲明", "長者客戶開戶聲明書");
            } else {
                a.markets = new int[] {R.id.cb_normaltw, R.id.cb_normalus};
                a.accType = "2|3";
                a.openType = "C";
                a.assetType = "";
                a.contracts = List.of("一般證券帳戶開戶書條款", "美國股票市場買賣指引聲明書", "台股(EXAMPLEBANK FINI Investment Agreement) 契約書");
            }
            apply(a);
        }
    }

    private void apply(Applicant a) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // 我要開戶 → 我要開戶 (new application)
        main.findViewById(R.id.open_account_btn).performClick();
        idle();
        click(main, R.id.button_newaccount);

        // Type: investor kind and markets
        click(main, a.professional ? R.id.rb_professional : R.id.rb_normal);
        if (a.professional) {
            click(main, R.id.rb_pro_3);
        }
        for (int market : a.markets) click(main, market);
        click(main, R.id.btn_confirm);

        // E-mail, mobile and the SMS code
        text(main, R.id.editText_id, a.mail);
        text(main, R.id.editText_phone, a.mobile);
        click(main, R.id.button_send);
        waitFor("the code panel", () -> main.findViewById(R.id.relativeLayou_keycode).isShown());
        text(main, R.id.editText_verification, server.openAccount.lastOtpCode("852" + a.mobile));
        click(main, R.id.button_go);
        waitFor("Open4Step", () -> main.getSupportFragmentManager().findFragmentByTag("Open4Step") != null);
        Fragment steps = main.getSupportFragmentManager().findFragmentByTag("Open4Step");
        idle();

        // Step 1: the documents, picked from the gallery
        View documents = page(steps, DocumentsFragment.class);
        Map<Integer, byte[]> photos = new LinkedHashMap<>();
        for (int slot : a.photoSlots) {
            byte[] jpeg = jpeg(new Color(20 * slot, 255 - 20 * slot, 100 + slot));
            photos.put(slot, jpeg);
            pick(main, documents, slot, jpeg);
        }
        for (int slot : a.photoSlots) {
            assertTrue("thumbnail " + slot, documents.findViewById(IMAGE_IDS[slot - 1]).isShown());
        }
        documents.findViewById(R.id.button_confirm).performClick();
        idle();

        // Step 2: the data; an empty name is refused first
        View data = page(steps, DataFragment.class);
        data.findViewById(R.id.button_continue).performClick();
        idle();
        assertEquals("中文姓未填寫", ShadowToast.getTextOfLatestToast());
        text(data, R.id.edittext_chinese_name_last_CAL, a.last);
        text(data, R.id.edittext_chinese_name_CAL, a.first);
        text(data, R.id.edittext_english_name_CAL, a.engLast);
        text(data, R.id.edittext_english_name_first_CAL, a.engFirst);
        text(data, R.id.edittext_idnumber_CAL, a.id);
        text(data, R.id.edittext_customer_phone_home_CAL, a.homePhone);
        text(data, R.id.edittext_add_census_CAL, a.census);
        if (a.contact.equals(a.census)) {
            data.findViewById(R.id.checkbox_same_add_CAL).performClick();
        } else {
            text(data, R.id.edittext_add_contact_CAL, a.contact);
        }
        ((Spinner) data.findViewById(R.id.spinner_country_CAL)).setSelection(a.country);
        ((Spinner) data.findViewById(R.id.spinner_industry_CAL)).setSelection(a.industry);
        ((Spinner) data.findViewById(R.id.spinner_income_CAL)).setSelection(a.income);
        ((Spinner) data.findViewById(R.id.spinner_property_CAL)).setSelection(a.property);
        int[] sourceBoxes = {R.id.cb_source1_cal, R.id.cb_source2_cal, R.id.cb_source3_cal, R.id.cb_source4_cal,
                R.id.cb_source5_cal, R.id.cb_source6_cal, R.id.cb_source7_cal, R.id.cb_source8_cal};
        for (int source : a.sources) data.findViewById(sourceBoxes[source - 1]).performClick();
        if (a.sources[a.sources.length - 1] == 8) text(data, R.id.et_source_others_cal, "股票買賣");
        data.findViewById(R.id.button_birth_date).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] ymd = a.birthday.split("/");
        picker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        data.findViewById(R.id.button_continue).performClick();
        idle();

        // Step 3: the questionnaire; income and assets come from step 2
        View question = page(steps, QuestionFragment.class);
        assertEquals(a.income, ((Spinner) question.findViewById(R.id.spinner_income)).getSelectedItemPosition());
        ((Spinner) question.findViewById(R.id.spinner_education)).setSelection(a.education);
        question.findViewById(R.id.cb_reason1).performClick();
        question.findViewById(R.id.cb_reason7).performClick();
        question.findViewById(R.id.cb_source3).performClick();
        question.findViewById(R.id.cb_financial3).performClick();
        question.findViewById(R.id.cb_financial5).performClick();
        ((Spinner) question.findViewById(R.id.spinner_experience)).setSelection(3);
        ((Spinner) question.findViewById(R.id.spinner_prefer_duration)).setSelection(2);
        ((Spinner) question.findViewById(R.id.spinner_frequency)).setSelection(1);
        ((Spinner) question.findViewById(R.id.spinner_highest_quota)).setSelection(2);
        question.findViewById(R.id.rb_favorite_medium).performClick();
        question.findViewById(R.id.rb_open_other_account_no).performClick();
        question.findViewById(R.id.rb_reject_no).performClick();
        question.findViewById(R.id.btn_confirm).performClick();
        idle();

        // Step 4: the statement, the risk notice, the contracts offered, the video signature
        View statement = page(steps, StatementFragment2.class);
        // Each page's script names its voice file and hands over its text through the ctsapp bridge, as the page does once loaded.
        String statementText = ServedPages.play(statement.findViewById(R.id.statement_webview));
        assertEquals(statementText, main.app.getPrefs().getString("StatementPlainText"));
        waitFor("the statement", () -> statement.findViewById(R.id.statement_button_music).isShown());
        statement.findViewById(R.id.statement_button_music).performClick();
        idle();
        statement.findViewById(R.id.statement_button_confirm_signing).performClick();
        idle();
        assertEquals(ServedPages.play(statement.findViewById(R.id.risk_notice_webview)), main.app.getPrefs().getString("RiskNoticePlainText"));
        statement.findViewById(R.id.risk_notice_button_music).performClick();
        idle();
        statement.findViewById(R.id.risk_notice_button_confirm_signing).performClick();
        idle();
        AlertDialog contracts = (AlertDialog) ShadowDialog.getLatestDialog();
        String offered = String.join("\n", texts(contracts.getWindow().getDecorView(), new ArrayList<>()));
        for (String contract : a.contracts) assertTrue(contract + " in " + offered, offered.contains(contract));
        if (!a.professional) assertTrue(!offered.contains("專業投資者帳戶開戶書條款") && !offered.contains("中華通"));
        else assertTrue(!offered.contains("一般證券帳戶開戶書條款") && !offered.contains("美國股票"));
        contracts.findViewById(R.id.btn_confirm).performClick();
        idle();
        byte[] signature = signVideo(main);

        // The settlement bank, then the application and the files are sent
        waitFor("the bank page", () -> main.getSupportFragmentManager().findFragmentByTag("Account_CAL") != null);
        idle();
        View bank = main.getSupportFragmentManager().findFragmentByTag("Account_CAL").getView();
        waitFor("the holder's name", () -> ((EditText) bank.findViewById(R.id.edittext_username_bank)).getText().length() > 0);
        assertEquals(a.last + a.first, ((EditText) bank.findViewById(R.id.edittext_username_bank)).getText().toString());
        ((Spinner) bank.findViewById(R.id.spinner_divided_bank)).setSelection(a.bank);
        text(bank, R.id.edittext_account, a.bankAccount);
        bank.findViewById(R.id.button_continue).performClick();
        waitFor("the finish screen", () -> main.getSupportFragmentManager().findFragmentByTag("OpenAccountFinish_CAL") != null);
        idle();
        assertTrue(texts(main.findViewById(R.id.main_layout), new ArrayList<>()).contains("恭喜您已完成證券線上開戶申請"));

        // What the server holds
        JsonObject sent = server.openAccount.application(a.mail);
        assertNotNull(sent);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("ACCTYPE", a.accType);
        expected.put("OPENTYPE", a.openType);
        expected.put("ASSETTYPE", a.assetType);
        expected.put("EMAIL", a.mail);
        expected.put("MOBILE", a.mobile);
        expected.put("NAME", a.last + a.first);
        expected.put("NAME_ENG_LAST", a.engLast);
        expected.put("NAME_ENG_FIRST", a.engFirst);
        expected.put("ID_NO", a.id);
        expected.put("BTD", a.birthday);
        expected.put("TEL_HOME", a.homePhone);
        expected.put("ADD_RSDN", a.census);
        expected.put("ADD_MAIL", a.contact);
        expected.put("CNTRY", a.country == 0 ? "TWN" : "HKG");
        expected.put("JOB", a.industry == 1 ? "01" : "02");
        expected.put("INCOME_Y", String.valueOf(a.income));
        expected.put("ASSET_EVL", String.valueOf(a.property));
        expected.put("P_SOURCE", a.sources[0] + "|" + a.sources[1]);
        expected.put("P_SOURCE_DESC", a.sources[1] == 8 ? "股票買賣" : "");
        expected.put("BANKNM", a.bank == 1 ? "004 臺灣銀行" : "012 台北富邦銀行");
        expected.put("BANKNO", a.bankAccount);
        expected.put("INV_PUR", "1|7");
        expected.put("M_SOURCE_TYP", "3");
        expected.put("INV_EXP", "3");
        expected.put("INV_EPYR", "2");
        expected.put("INV_AMT_M", "50~100萬");
        expected.put("CUS_EDU", String.valueOf(a.education - 1));
        expected.put("CUS_INC", String.valueOf(new int[] {0, 1, 2, 4, 6}[a.income]));
        expected.put("CUS_PROP", String.valueOf(new int[] {0, 4, 5, 6, 7}[a.property]));
        expected.put("CUS_FIN", "3|5");
        expected.put("CUS_EXP", "3");
        expected.put("CUS_FQC", "1");
        expected.put("CUS_PRF", "2");
        expected.put("CUS_AGE", a.professional ? "4" : "3");
        expected.put("RISK_TOTAL", String.valueOf(new int[] {0, 1, 2, 4, 6}[a.income] + new int[] {0, 4, 5, 6, 7}[a.property]
                + 3 + 2 + 5 + a.education));
        for (Map.Entry<String, String> field : expected.entrySet()) {
            assertEquals(field.getKey(), field.getValue(), sent.get(field.getKey()).getAsString());
        }

        String[] ftids = {"IC1", "IC2", "PS1", "AD1", "RS1", "DP1", "DP2", "DP3", "DP4", "DP5"};
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (JsonElement file : server.openAccount.uploadedFiles(sent.get("SEQ").getAsString())) {
            JsonObject f = file.getAsJsonObject();
            files.put(f.get("FTID").getAsString(), Base64.decode(f.get("FILE_DATA").getAsString(), Base64.DEFAULT));
        }
        List<String> expectedIds = new ArrayList<>();
        for (int slot : a.photoSlots) {
            expectedIds.add(ftids[slot - 1]);
            assertTrue(ftids[slot - 1], Arrays.equals(photos.get(slot), files.get(ftids[slot - 1])));
        }
        expectedIds.add("SP");
        assertEquals(new java.util.TreeSet<>(expectedIds), new java.util.TreeSet<>(files.keySet()));
        assertTrue(Arrays.equals(signature, files.get("SP")));
        main.finish();
        idle();
    }

    private static final int[] IMAGE_IDS = {R.id.image_01, R.id.image_02, R.id.image_03, R.id.image_04,
            R.id.image_05, R.id.image_06, R.id.image_07, R.id.image_08, R.id.image_09, R.id.image_10};
    private static final int[] DEFAULT_IDS = {R.id.relativeLayou_defult1, R.id.relativeLayou_defult2,
            R.id.relativeLayou_defult3, R.id.relativeLayou_defult4, R.id.relativeLayou_defult5,
            R.id.relativeLayou_defult6, R.id.relativeLayou_defult7, R.id.relativeLayou_defult8,
            R.id.relativeLayou_defult9, R.id.relativeLayou_defult10};

    /** Taps the slot, chooses 相簿 and answers the gallery with the photo. */
    private void pick(MainActivity main, View documents, int slot, byte[] jpeg) throws Exception {
        documents.findViewById(DEFAULT_IDS[slot - 1]).performClick();
        idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_gallery).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), jpeg);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("photo " + slot, () -> documents.findViewById(IMAGE_IDS[slot - 1]).isShown());
    }

    /** The video signature: the camera's frames and a stroke on the pad, then 確認. Returns the signature picture sent back. */
    public static byte[] signVideo(MainActivity main) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SignVideo_Activity.class.getName(), request.intent.getComponent().getClassName());
        // The front camera offers a 16:9 preview size
        Camera host = Camera.open(1);
        Camera.Parameters parameters = host.getParameters();
        shadowOf(parameters).addSupportedPreviewSize(1920, 1080);
        host.setParameters(parameters);
        host.release();
        SignVideo_Activity sign = Robolectric.buildActivity(SignVideo_Activity.class, request.intent).setup().get();
        idle();
        Thread.sleep(500);
        idle();
        sign.findViewById(R.id.camera_status).performClick();
        idle();
        Camera camera = (Camera) field(field(SignSdk.getInstance(), "recorder"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < 5; i++) {
            Arrays.fill(nv21, (byte) (60 + 30 * i));
            shadowOf(camera).invokePreviewCallback(nv21);
            Thread.sleep(40);
        }
        FrameLayout pad = sign.findViewById(R.id.SignatureViewLayout);
        View canvas = pad.getChildAt(0);
        float[][] stroke = {{10, 10}, {30, 20}, {50, 40}, {70, 45}};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, stroke[i][0], stroke[i][1], 0));
        }
        sign.findViewById(R.id.camera_status).performClick();
        // The recording is played back; 確認 is enabled when the playback ends
        ShadowVideoView video = shadowOf((android.widget.VideoView) sign.findViewById(R.id.videoView));
        // The camera keeps sending frames: the screen takes the applicant's picture from the next one
        waitFor("the recording", () -> {
            shadowOf(camera).invokePreviewCallback(nv21);
            return video.getOnCompletionListener() != null;
        });
        video.getOnCompletionListener().onCompletion(null);
        View confirm = sign.findViewById(R.id.button_confirm);
        assertTrue(confirm.isShown() && confirm.isEnabled());
        confirm.performClick();
        Intent result = shadowOf(sign).getResultIntent();
        byte[] picture = Files.readAllBytes(new File(result.getStringExtra("SIGN_PATH")).toPath());
        shadowOf(main).receiveResult(request.intent, shadowOf(sign).getResultCode(), result);
        idle();
        return picture;
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static byte[] jpeg(Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static View page(Fragment steps, Class<? extends Fragment> type) {
        for (Fragment page : steps.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError(type + " not in the pager");
    }

    private static void click(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown", view != null && view.isShown());
        view.performClick();
        idle();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void text(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("waited for " + what);
    }
}
