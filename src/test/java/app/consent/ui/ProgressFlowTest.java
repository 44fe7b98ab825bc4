/*
 * Robolectric tests that drive the progress-query screens end to end against a local stub server
 * shared by the whole class. Each test files an application through the app's own API source with
 * call, sets the server's review state with setReview, then opens MainActivity, searches by e-mail
 * and mobile, and walks the supplement, password or online-questionnaire screens. Every test
 * checks both the text the screens show and what the stub server stored. The waitFor and idle
 * helpers pump the AsyncTask serial executor and the main looper so requests can answer, and
 * reflection reads ProgressFragment's private fields to tell when its data has loaded.
 */
package app.consent.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.ScreensTest;
import com.belvatra.CALOpen.main.SignOnlineTest;
import com.belvatra.domain.model.StateResult;
import com.belvatra.domain.model.api.AddOpenAccResponse;
import com.belvatra.domain.model.api.AddOpenAccountRequest;
import com.belvatra.domain.model.api.QueryUploadRequest;
import com.belvatra.domain.model.api.QueryUploadResponse;
import com.belvatra.domain.model.api.UploadRequest;
import com.belvatra.domain.model.gson.PhotoFile;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.OpenAccountApiSource;
import app.fields.account.AccountFields;
import app.otp.OtpFragment;
import stubserver.StubServer;

/** 我要開戶 → 進度查詢: applicants follow their application, answer the supplement asked and set the password. */
@RunWith(RobolectricTestRunner.class)
public class ProgressFlowTest {

    private static final String MAIL = "amy@mail.tw";
    private static final String MOBILE = "0912345678";
    private static final String ID = "A223456781";
    /**
     * Started once before all tests and stopped after them; each test files under a different
     * e-mail.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // The arguments after the table name are code and name pairs, so COUNTRYCODE gets four
        // entries, which fill the country spinner that search sets by position.
        server.openAccount.putCodeTable("COUNTRYCODE", "852", "852", "86", "86", "886", "886", "853", "853");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void applicationsUnderReviewAreSupplemented() throws Exception {
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CALopenApplication app = (CALopenApplication) main.getApplication();
        // Later screens read the code tables, so the test waits until the application's map holds
        // the country codes before going on.
        waitFor(() -> app.getCodeNameMap().get("COUNTRYCODE") != null);
        // The application this device filed (the opening record, sent as the 4-step flow sends it,
        // with its ID photos, which deletes the device's record); the review asks for the photos and
        // the basic data again.
        AddOpenAccResponse filed = call((s, c) -> s.addOpenAccount(new AddOpenAccountRequest(record(MAIL, MOBILE, ID, "王小美", "台北市信義路1號")), c));
        ArrayList<PhotoFile> idPhotos = photos("IC1", "IC2");
        // Attaches the two photos to the sequence number that the add call returned for this
        // application.
        call((s, c) -> s.upload(new UploadRequest(filed.getSEQ(), "", idPhotos), c));
        // The last argument lists the items the review asks for, separated by a pipe; the other
        // tests pass a single item there.
        server.openAccount.setReview(MAIL, "", "N", "", "", "UP1|UP2");

        // 我要開戶 → 進度查詢; a wrong e-mail is refused, then the applicant's own e-mail and mobile.
        Dialog search = search(main, "amy@mail", "912345678", 3);
        // The truncated e-mail is refused with a toast while the dialog stays open. The mobile is
        // typed without the leading 0 that the filed record keeps.
        assertEquals("信箱錯誤，請重新輸入", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_aid)).setText(MAIL);
        // Same dialog, so the spinner and the mobile keep their values and only the e-mail is
        // retyped.
        search.findViewById(R.id.query_btn).performClick();
        waitFor(() -> shown(main) instanceof ProgressFragment);
        // The timeline: applied, under review with a supplement asked; the photos the server holds.
        waitFor(() -> {
            // Passes only once the latest dialog is the loading dialog with that text and it has
            // closed, so the checks below see the loaded screen.
            Dialog loading = ShadowDialog.getLatestDialog();
            return "檔案處理中".equals(((TextView) loading.findViewById(R.id.textView_dialogText1)).getText().toString()) && !loading.isShowing();
        });
        assertEquals("本公司進行資料審查:請補件", text(main, R.id.text_check_title));
        // Compared with the date the server holds rather than a fixed value, so the check does not
        // depend on when the application was filed.
        assertEquals(server.openAccount.application(MAIL).get("STARTDATE").getAsString(), text(main, R.id.text_start_date));
        // With both items asked, the basic-data entry is enabled and the questionnaire entry is
        // not.
        assertTrue(main.findViewById(R.id.basic_data_layout).isEnabled());
        assertFalse(main.findViewById(R.id.question_data_layout).isEnabled());

        // 補件專區: a second ID photo picked from the gallery, then the contact address changed.
        main.findViewById(R.id.additional_layout).performClick();
        // The upload button reveals the image slots; slot 2 shows once the photos already held on
        // the server are in place.
        main.findViewById(R.id.button_upload_img).performClick();
        waitFor(() -> main.findViewById(R.id.relativeLayou_image2).getVisibility() == View.VISIBLE);
        // Granted before the gallery option is chosen, since that choice reads from external
        // storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.relativeLayou_defult3).performClick();
        // The popup's gallery option starts an activity for result, which the next line captures.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.go_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Answers that request as a gallery would, with the URI of a JPEG written into the app's
        // cache.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(app, "ps1.jpg"))));
        // Slot 3 appearing means the picked image was accepted.
        waitFor(() -> main.findViewById(R.id.relativeLayou_image3).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> shown(main) instanceof ProgressFragment);
        supplementData(main, MAIL, MOBILE, ID, "王小美", "台北市信義路1號", "台北市松山路9號", "0227559988");
        // Reads the file list straight from the server to confirm the new photo arrived under type
        // PS1; the JSON text is also the failure message.
        QueryUploadResponse files = call((s, c) -> s.queryUpload(new QueryUploadRequest(MAIL, ""), c));
        assertTrue(new Gson().toJson(files), new Gson().toJson(files).contains("\"PS1\""));
        // Once the supplement is sent, the title switches from asking for a supplement to under
        // review.
        waitFor(() -> "本公司進行資料審查 ： 審查中".equals(text(main, R.id.text_check_title)));

        // An applicant with a Hong Kong mobile, asked for the basic data only.
        call((s, c) -> s.addOpenAccount(new AddOpenAccountRequest(record("lihua@mail.hk", "61234567", "F223344556", "曾麗華", "新北市中和路2號")), c));
        // Only the basic data is asked here, so this applicant goes straight to the data page
        // without uploading photos.
        server.openAccount.setReview("lihua@mail.hk", "", "N", "", "", "UP2");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Spinner position 1 for the Hong Kong mobile, typed in full.
        search(other, "lihua@mail.hk", "61234567", 1);
        // Also waits for accountData, because the data page is filled from the application the
        // progress screen loaded.
        waitFor(() -> shown(other) instanceof ProgressFragment && applicationShown(other));
        supplementData(other, "lihua@mail.hk", "61234567", "F223344556", "曾麗華", "新北市中和路2號", "香港九龍彌敦道8號", "0223334444");
    }

    @Test
    public void signVideoAskedIsRecordedAgainAndSent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CALopenApplication app = (CALopenApplication) main.getApplication();
        waitFor(() -> app.getCodeNameMap().get("COUNTRYCODE") != null);
        call((s, c) -> s.addOpenAccount(new AddOpenAccountRequest(record("chen@mail.tw", "0933222111", "C123456789", "陳大文", "高雄市")), c));
        // A different asked item; the supplement area offers the sign-video recording for it.
        server.openAccount.setReview("chen@mail.tw", "", "N", "", "", "UP4");

        // 補件專區 → 錄影簽名 again, then 補件資料送出: the server gets the new recording as RS1.
        search(main, "chen@mail.tw", "933222111", 3);
        waitFor(() -> shown(main) instanceof ProgressFragment && applicationShown(main));
        main.findViewById(R.id.additional_layout).performClick();
        main.findViewById(R.id.button_signvideo).performClick();
        // The sign-video button starts an activity for result, and its intent is handed to the
        // shared sign-video helper to record.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SignOnlineTest.signVideo(main, started);
        // The recording is left as a SignFiles_ file in the cache's SignVideo folder, and the
        // first match is taken as the one recorded.
        File[] zips = new File(main.getCacheDir(), "SignVideo").listFiles((dir, name) -> name.startsWith("SignFiles_"));
        // Kept so the bytes the server receives can be compared with what was recorded on the
        // device.
        byte[] recorded = java.nio.file.Files.readAllBytes(zips[0].toPath());
        // Confirm is enabled only after the recording is in place.
        waitFor(() -> main.findViewById(R.id.button_confirm).isEnabled());
        main.findViewById(R.id.button_confirm).performClick();
        // The confirm click opens a dialog, and its positive button sends the supplement.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> "資料送出成功".equals(ShadowToast.getTextOfLatestToast()));
        // Files the server received, looked up by the SEQ of this applicant's application.
        JsonArray sent = server.openAccount.uploadedFiles(server.openAccount.application("chen@mail.tw").get("SEQ").getAsString());
        // Exactly one file, the recording, and nothing else was sent.
        assertEquals(1, sent.size());
        JsonObject rs1 = sent.get(0).getAsJsonObject();
        assertEquals("RS1", rs1.get("FTID").getAsString());
        // The MIME decoder accepts line breaks inside the Base64 text, so the check compares the
        // bytes alone.
        assertArrayEquals(recorded, java.util.Base64.getMimeDecoder().decode(rs1.get("FILE_DATA").getAsString()));
    }

    /** 補件專區 → the data page, filled with the application the server answers; the applicant types what it doesn't answer, changes the contact address and home phone and sends them. */
    private static void supplementData(MainActivity main, String mail, String mobile, String id, String name, String address,
                                       String newAddress, String newPhone) throws Exception {
        // Opens the data page. Its fields fill asynchronously, so the next line waits for the
        // e-mail before reading the rest.
        main.findViewById(R.id.button_basic_data).performClick();
        waitFor(() -> text(main, R.id.edittext_email_CAL).equals(mail));
        assertEquals(mobile, text(main, R.id.edittext_customer_mobile_CAL));
        assertEquals(id, text(main, R.id.edittext_idnumber_CAL));
        assertEquals(address, text(main, R.id.edittext_add_contact_CAL));
        // The home phone and birth date are the fixed values that record puts in every
        // application.
        assertEquals("0227001234", text(main, R.id.edittext_customer_phone_home_CAL));
        assertEquals("1990/05/06", text(main, R.id.button_birth_date));
        // The page splits the name into last and first parts; for a three-character name the first
        // character goes to the last-name field and the other two to the first-name field.
        assertEquals(name, text(main, R.id.edittext_chinese_name_last_CAL) + text(main, R.id.edittext_chinese_name_CAL));
        ((EditText) main.findViewById(R.id.edittext_english_name_CAL)).setText("WANG");
        ((EditText) main.findViewById(R.id.edittext_english_name_first_CAL)).setText("HSIAO MEI");
        ((Spinner) main.findViewById(R.id.spinner_income_CAL)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spinner_property_CAL)).setSelection(1);
        ((CheckBox) main.findViewById(R.id.cb_source1_cal)).setChecked(true);
        ((EditText) main.findViewById(R.id.edittext_add_contact_CAL)).setText(newAddress);
        ((EditText) main.findViewById(R.id.edittext_customer_phone_home_CAL)).setText(newPhone);
        // Continue saves the record on the device and returns. The wait that follows holds until
        // the progress screen's lastItem carries the new contact address.
        main.findViewById(R.id.button_continue).performClick();
        // Back on the progress screen, which reads the record the data page saved as it opens.
        waitFor(() -> shown(main) instanceof ProgressFragment && newAddress.equals(savedContactAddress(main)));

        // 補件資料送出: the data under its names reaches the application the server holds.
        waitFor(() -> main.findViewById(R.id.button_confirm).isEnabled());
        // Sending needs confirm to be enabled and then the dialog's positive button, as in the
        // sign-video test.
        main.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> "資料送出成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's record for this e-mail, read under the server's own field names.
        JsonObject kept = server.openAccount.application(mail);
        assertEquals(newAddress, kept.get("ADD_MAIL").getAsString());
        assertEquals(newPhone, kept.get("TEL_HOME").getAsString());
        assertEquals(id, kept.get("ID_NO").getAsString());
        assertEquals(name, kept.get("NAME").getAsString());
        assertEquals(mobile, kept.get("MOBILE").getAsString());
    }

    @Test
    public void finishedApplicationShowsItsDatesAndTakesTheOnlineKyc() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CALopenApplication app = (CALopenApplication) main.getApplication();
        waitFor(() -> app.getCodeNameMap().get("COUNTRYCODE") != null);
        call((s, c) -> s.addOpenAccount(new AddOpenAccountRequest(record("bob@mail.tw", "0922333444", "B123456780", "林大同", "台中市")), c));
        // Review passed with its three dates set and nothing asked, so the timeline shows the
        // application as finished.
        server.openAccount.setReview("bob@mail.tw", "20240102", "Y", "20240103", "20240105", "");

        search(main, "bob@mail.tw", "922333444", 3);
        waitFor(() -> shown(main) instanceof ProgressFragment);
        // The dates are shown just as the server gives them, without reformatting.
        assertEquals("20240102", text(main, R.id.text_check_date));
        assertEquals("20240103", text(main, R.id.text_rm_date));
        assertEquals("20240105", text(main, R.id.text_finish_date));

        // The password of the account the review opened: a mismatch is refused, then it is set on the server.
        waitFor(() -> applicationShown(main));
        // Opens the dialog for the password of the account the review opened.
        main.findViewById(R.id.button_apply).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edittext_apply)).setText("pass1357");
        ((EditText) password.findViewById(R.id.edittext_apply2)).setText("pass1358");
        password.findViewById(R.id.button_confirm).performClick();
        // The mismatch message appears in a newer dialog, while the password dialog kept above is
        // still used to retype the second entry.
        assertEquals("密碼必須相同", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_msg)).getText().toString());
        ((EditText) password.findViewById(R.id.edittext_apply2)).setText("pass1357");
        password.findViewById(R.id.button_confirm).performClick();
        // The applied view appears once the password is accepted.
        waitFor(() -> main.findViewById(R.id.applied_view).getVisibility() == View.VISIBLE);
        // The account number comes from the server's application record, and the password is then
        // looked up by ID and account.
        String account = server.openAccount.application("bob@mail.tw").get("AID").getAsString();
        assertEquals("pass1357", server.member.tradingPassword("B123456780", account));

        // 線上徵信: the code goes to the applicant's mobile, the answers to the server.
        main.findViewById(R.id.button_question_online_start).performClick();
        // The code screen arrives with the applicant's ID and mobile already filled in from the
        // application.
        waitFor(() -> shown(main) instanceof OtpFragment);
        assertEquals("B123456780", text(main, R.id.editText_id));
        assertEquals("0922333444", text(main, R.id.editText_phone));
        main.findViewById(R.id.button_send).performClick();
        // The code is read back from the server once it has been issued, then typed in when the
        // key-code row appears.
        waitFor(() -> server.member.lastOtpCode("0922333444") != null);
        waitFor(() -> main.findViewById(R.id.relativeLayou_keycode).getVisibility() == View.VISIBLE);
        ((EditText) main.findViewById(R.id.editText_verification)).setText(server.member.lastOtpCode("0922333444"));
        main.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> shown(main) instanceof QuestionOnlineFragment);
        // Position 2 in each of the four spinners.
        for (int id : new int[]{R.id.spinner_education, R.id.spinner_income, R.id.spinner_property, R.id.spinner_experience}) {
            ((Spinner) main.findViewById(id)).setSelection(2);
        }
        // Idles so the spinner selections are delivered before the radio and check answers are
        // set.
        idle();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.rdg_favorite)).getChildAt(1)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.cb_financial2)).setChecked(true);
        main.findViewById(R.id.btn_confirm).performClick();
        // The answers reach the server asynchronously, so the test waits until the server holds
        // them for this ID.
        waitFor(() -> server.member.kycAnswers("B123456780") != null);
        JsonObject answers = server.member.kycAnswers("B123456780");
        assertEquals("C", answers.get("p0").getAsString());
        // The six answers: education, financial assets, income, property, experience, preference
        assertEquals(6, JsonParser.parseString(answers.get("p2").getAsString()).getAsJsonObject().size());
    }

    /** 我要開戶 → 進度查詢: the e-mail and the mobile (its country code at that position: 1 Hong Kong, 3 Taiwan) asked. */
    private static Dialog search(MainActivity main, String mail, String mobile, int countryCode) throws Exception {
        // Open account, then idle so the next screen with its search button is shown before it is
        // clicked.
        main.findViewById(R.id.open_account_btn).performClick();
        idle();
        main.findViewById(R.id.button_search).performClick();
        // The search dialog is the latest dialog; it is returned so a caller can correct a field
        // and query again.
        Dialog search = ShadowDialog.getLatestDialog();
        ((Spinner) search.findViewById(R.id.spinner_phonecode)).setSelection(countryCode);
        ((EditText) search.findViewById(R.id.et_aid)).setText(mail);
        ((EditText) search.findViewById(R.id.et_cpw)).setText(mobile);
        search.findViewById(R.id.query_btn).performClick();
        return search;
    }

    /** The opening record of an applicant as the device keeps it (AccountFields slots). */
    private static AccountFields record(String mail, String mobile, String id, String name, String address) {
        // Values are written into fixed slots of the AccountFields array.
        AccountFields record = new AccountFields();
        // with the name's parts, English name, industry, income, assets and source the data page asks
        String[] values = {name, id, "1990/05/06", "0227001234", mobile, mail, address, address, "大同公司", "工程師",
                name.substring(0, 1), name.substring(1), "WANG", "HSIAO MEI", "01", "1", "1", "1"};
        // Paired by index with values, so both arrays must keep the same length, 18. For example
        // slot 104 gets the name's first character and slot 103 the rest; slots 23 and 24 both get
        // the address, and slot 23 is what savedContactAddress reads.
        int[] slots = {12, 13, 15, 20, 21, 22, 23, 24, 27, 28, 104, 103, 102, 101, 26, 32, 31, 33};
        for (int i = 0; i < slots.length; i++) {
            record.getFields()[slots[i]].setValue(values[i]);
        }
        return record;
    }

    /**
     * One photo per type, such as IC1 and IC2: an 8×8 black JPEG in a temp file, wrapped with its
     * type, path, a file name of the type plus .jpg, and its Base64 content.
     */
    private static ArrayList<PhotoFile> photos(String... types) throws Exception {
        ArrayList<PhotoFile> photos = new ArrayList<>();
        for (String type : types) {
            File file = File.createTempFile(type, ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
            photos.add(new PhotoFile(type, file.getPath(), type + ".jpg",
                    java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(file.toPath()))));
        }
        return photos;
    }

    /**
     * Written into the app's cache so the file URI given to the screen points at a file the app
     * can read.
     */
    private static File jpeg(CALopenApplication app, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The app's JSON API call, as its view models make it. */
    @SuppressWarnings("unchecked")
    private static <T> T call(Api api) throws Exception {
        // runBlocking runs the suspend call on the test thread and returns its StateResult once it
        // completes.
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.call(new OpenAccountApiSource(), continuation));
        // Anything other than a Success result fails this cast, which fails the test.
        return ((StateResult.Success<T>) result).getData();
    }

    /**
     * A Kotlin suspend function as Java sees it: it takes the continuation as an extra argument
     * and returns the result or a suspension marker.
     */
    private interface Api {
        Object call(OpenAccountApiSource source, kotlin.coroutines.Continuation<? super StateResult> continuation);
    }

    /**
     * The fragment now in the main container, or null if none is there.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    /** The progress screen holds the application the server answered (QUERYOPENACCOUNT). */
    private static boolean applicationShown(MainActivity main) throws Exception {
        // accountData is private; it is non-null once the server has answered the application
        // query.
        java.lang.reflect.Field application = ProgressFragment.class.getDeclaredField("accountData");
        application.setAccessible(true);
        return application.get(shown(main)) != null;
    }

    /** The contact address of the device's record as the progress screen read it (its lastItem, slot 23). */
    private static String savedContactAddress(MainActivity main) throws Exception {
        // lastItem is the device record the progress screen read when it opened.
        java.lang.reflect.Field record = ProgressFragment.class.getDeclaredField("lastItem");
        record.setAccessible(true);
        AccountFields fields = (AccountFields) record.get(shown(main));
        // Null while no record has been read; otherwise the contact address kept in slot 23.
        return fields == null ? null : fields.getFields()[23].getValue();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * A no-op task queued on the serial executor runs only after every task queued before it, so
     * waiting on it waits for those requests too.
     */
    private static void idle() throws Exception {
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get();
        // Then the main looper runs their posted results and UI updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests (tasks and coroutines) answer until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 400 rounds with a 25 ms pause, about ten seconds of sleep, before giving up.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        // One last check, so a timeout fails with this message instead of returning quietly.
        assertTrue("condition not met", condition.call());
    }
}
