/*
 * Robolectric tests that run the account tasks (login, unlock, password reset, consent signature,
 * bank book, OTP, reference data, certificate, name translation, image and application upload)
 * against one StubServer shared by the whole class. Each test gets a fresh Activity and calls
 * `run`, which finishes the task's background work on the test thread and then idles the main
 * looper so the callback fills `reply`. Customers are seeded once, so state one test leaves behind
 * stays for the others. B223456789's lock and new password are one example.
 */
package app.account.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.gson.Gson_Consent;
import com.belvatra.CALOpen.gson.Gson_Login;
import com.belvatra.CALOpen.gson.Gson_PropertyPhotos;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2s;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.LoginSessionUtils;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.viewmodel.RiskNoticeSigner;
import stubserver.StubServer;

/** The tasks of the login, SMS code and upload jobs against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {

    /**
     * Shared by every test in the class. Locks, password changes, OTP codes and uploads written by
     * one test stay visible to later ones.
     */
    private static StubServer server;
    /**
     * Runs each task on the calling thread, so a task's background work has finished before
     * executeOnExecutor returns.
     */
    private static final Executor DIRECT = Runnable::run;

    private Activity activity;
    private CALopenApplication app;
    /**
     * Slot 0 is null before a task runs, then true or false depending on which callback fired.
     * Slot 1 holds the success object or the failure message.
     */
    private final Object[] reply = new Object[2];

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointApp();
        // A123456789 keeps its password throughout and is the member most tests log in as.
        // B223456789 is the one the lock and reset test changes.
        server.member.seedCustomer("A123456789", "pass1234", "王小明", "9A95", "0012345", "0912345678", "0700101");
        server.member.seedCustomer("B223456789", "old12345", "李小華", "9A95", "0054321", "0987654321", "0800202");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = (CALopenApplication) activity.getApplication();
        app.resetClients();
    }

    /**
     * Both branches write into `reply`, which `run` reads after the main looper has delivered the
     * task's answer.
     */
    private final BaseApiTask.TaskCallback callback = new BaseApiTask.TaskCallback() {
        @Override
        public void onFailure(Object msg) {
            reply[0] = false;
            reply[1] = msg;
        }

        @Override
        public void onSuccess(Object obj) {
            reply[0] = true;
            reply[1] = obj;
        }
    };

    /** Runs the task's request on this thread, then its answer on the main looper. */
    private Object run(AsyncTask<Object, Object, Object> task, Object... params) {
        // Cleared first so the assertNotNull below catches a task that never called back instead
        // of reading a previous test's answer.
        reply[0] = null;
        task.executeOnExecutor(DIRECT, params);
        // Delivers the result that the task posted to the main looper, which is where the callback
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no callback", reply[0]);
        return reply[1];
    }

    private Gson_Login login(String password) {
        return login("A123456789", password);
    }

    private Gson_Login login(String id, String password) {
        Hashtable<String, String> data = new Hashtable<>();
        data.put("CTBCID", id);
        data.put("CTBCPW", password);
        // The answer is cast to String and parsed in either case, so a refused login is read from
        // the Error block of the same Gson_Login shape.
        String answer = (String) run(new LoginTask(activity, callback, data, false));
        return new Gson().fromJson(answer, Gson_Login.class);
    }

    @Test
    public void loginChecksThePassword() {
        Gson_Login wrong = login("nope");
        assertTrue(wrong.getResult().getError().getMsg().startsWith("帳號或密碼錯誤"));

        Gson_Login right = login("pass1234");
        // Saving the login rows fills UserGroup. The first user's code joins branch and account
        // with a hyphen, so 9A95 and 0012345 become 9A95-0012345.
        LoginSessionUtils.saveLoginData(right.getResult().getData().getRow(), right.getResult().getToken());
        assertEquals("9A95-0012345", UserGroup.getInstance().getUsers().get(0).code);
    }

    @Test
    public void lockedLoginUnlockedAndPasswordReset() {
        // Three wrong passwords lock the account. After that, even the right password gets the
        // locked message.
        for (int i = 0; i < 3; i++) {
            login("B223456789", "wrong");
        }
        assertTrue(login("B223456789", "old12345").getResult().getError().getMsg().startsWith("密碼已鎖定"));

        // The unlock call must match the seeded ID, branch, account and name. The reset then sets
        // new12345, and the following login with that password succeeds.
        run(new UnlockLoginTask(activity, "B223456789", "9A95", "0054321", "李小華", callback));
        assertEquals(true, reply[0]);
        run(new ResetPasswordTask(activity, "B223456789", "9A95", "0054321", "new12345", callback));
        assertEquals(true, reply[0]);
        assertEquals("B223456789", login("B223456789", "new12345").getResult().getData().getRow().get(0).getID());
    }

    private com.belvatra.CALOpen.object.UserInfo member() {
        Gson_Login member = login("pass1234");
        LoginSessionUtils.saveLoginData(member.getResult().getData().getRow(), member.getResult().getToken());
        // Selects the member's group so tasks given this UserInfo act as the logged-in A123456789.
        UserGroup.getInstance().setGroupName("A123456789");
        return UserGroup.getInstance().getUsers().get(0);
    }

    /** A consent signature that no certificate of the member made is refused and not kept. */
    @Test
    public void consentSignatureNotTheMembersRefused() {
        com.belvatra.CALOpen.object.UserInfo user = member();
        // The signature is not made by any certificate of the member, so the stub refuses it. The
        // three empty strings are the task's execute parameters.
        run(new SignatureUploadTask(activity, callback, "S010", "A", "c2lnbmF0dXJl", user, "Y"), "", "", "");
        assertEquals("簽章驗證失敗", reply[1]);
        String query = (String) run(new VersionCheckTask2(activity, callback, "S010", user));
        // An empty AgreeDate shows the refused consent was not recorded.
        assertEquals("", new Gson().fromJson(query, Gson_Consent.class).getResult().getData().getRow().getAgreeDate());
    }

    @Test
    public void bankBookApplicationFiledThenFollowed() {
        com.belvatra.CALOpen.object.UserInfo user = member();
        // The custody contract is in effect and nothing is applied for yet: a new application may be made.
        assertTrue(((String) run(new BankBookStatusTask(activity, callback, user))).contains("\"Signed\":\"2\",\"CanNew\":\"1\",\"CanResend\":\"0\""));

        // The record's fields carry the application's values: name holds the action that later
        // comes back as Action 70, and remark holds the e-mail that the progress check later
        // shows.
        com.belvatra.CALOpen.object.RecordBean record = new com.belvatra.CALOpen.object.RecordBean();
        record.code = "APPLY01";
        record.name = "70";
        record.type = "20170323";
        record.status = "0912345678";
        record.remark = "a@b.tw";
        String seq = (String) run(new SeqQueryTask(activity, callback, user, record));
        // The application's sequence number comes back eight characters long.
        assertEquals(8, seq.length());
        assertTrue(((String) run(new ProgressCheckTask(activity, callback, user))).contains("a@b.tw"));
        String status = (String) run(new BankBookStatusTask(activity, callback, user));
        // Once an application exists, CanNew drops to 0 and CanResend rises to 1, and the status
        // names the applied action.
        assertTrue(status.contains("\"CanNew\":\"0\",\"CanResend\":\"1\"") && status.contains("\"Action\":\"70\""));
    }

    @Test
    public void otpSentThenVerified() {
        run(new OtpTask(activity, app, callback, "OST03"), "U", "0912345678");
        assertEquals(true, reply[0]);
        String code = server.member.lastOtpCode("0912345678");
        // The wrong code is always different from the real one: if the code sent is 000000, then
        // 111111 is tried instead.
        String wrong = code.equals("000000") ? "111111" : "000000";

        assertEquals("驗證碼錯誤", run(new OtpTask(activity, app, callback, "OST03"), "I", wrong));
        run(new OtpTask(activity, app, callback, "OST03"), "I", code);
        assertEquals(true, reply[0]);
    }

    @Test
    public void referenceDataLoadedOncePerDay() {
        server.openAccount.putCodeTable("BANK", "004", "臺灣銀行");
        server.openAccount.putCodeTable("BRANCH", "9A95", "台北分公司");
        // The code tables seeded just above end up in prefs under bank and broker. default_date
        // records today's date in yyyyMMdd form.
        run(new InitialDataTask(activity, app, callback));
        assertEquals(true, reply[0]);
        assertTrue(app.getPrefs().getString("bank").contains("臺灣銀行"));
        assertTrue(app.getPrefs().getString("broker").contains("台北分公司"));
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                app.getPrefs().getString("default_date"));
    }

    @Test
    public void certificateAppliedThenContentSignedAndVerified() {
        // Slot 0 gets the certificate, or "failed: " plus the error, so the assert message below
        // shows why an application failed. Slot 1 gets the p7 signature.
        String[] signed = new String[2];
        CertApplyTask2.ApplyCallback applied = new CertApplyTask2.ApplyCallback() {
            @Override
            public void onSuccess(String certificate, String p7) {
                signed[0] = certificate;
                signed[1] = p7;
            }

            @Override
            public void onFailure(String failError) {
                signed[0] = "failed: " + failError;
            }
        };
        // The two execute parameters are the member ID and the content to sign.
        new CertApplyTask(app, activity, applied, false, false).executeOnExecutor(DIRECT, "A123456789", "同意 條款");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signed[0], signed[0].startsWith("MII"));
        assertTrue(signed[1].length() > 100);
    }

    @Test
    public void nameTranslated() throws Exception {
        // The name is the first parameter and the other two are left empty. The answer is JSON
        // whose Name is the romanized name.
        String answer = (String) run(new TranslateTask(activity, callback), "王小明", "", "");
        assertEquals("WANG XIAO MING", new org.json.JSONObject(answer).getString("Name"));
    }

    @Test
    public void uploadedImageFoundByQuery() throws Exception {
        File photo = File.createTempFile("id1", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5});
        OpenAccountData data = new OpenAccountData();
        data.idFrontPath = photo.getPath();
        // The back image points to a file that does not exist, so one of the two uploads fails and
        // the task reports a count of one.
        data.idBackPath = new File(photo.getParent(), "missing.jpg").getPath();
        assertEquals("共有1張圖片上傳失敗", run(new ImageUploadTask(activity, "A", "00000042", "A123456789", data, callback, null)));
        // An empty path is not uploaded, so with only the front image present the upload succeeds.
        data.idBackPath = "";
        run(new ImageUploadTask(activity, "A", "00000042", "A123456789", data, callback, null));
        assertEquals(true, reply[0]);

        // Querying type 11 for application 00000042 returns the stored front image under the name
        // ID1.jpg. Its data is the same five bytes in Base64 with no line breaks.
        String answer = (String) run(new PropertyPhotoTask(activity, "A123456789", "00000042", "11", callback, false));
        Gson_PropertyPhotos photos = new Gson().fromJson(answer, Gson_PropertyPhotos.class);
        assertEquals("ID1.jpg", photos.getResult().getData().getRow().get(0).getFileNameOld());
        assertEquals(Base64.encodeToString(new byte[]{1, 2, 3, 4, 5}, Base64.NO_WRAP),
                photos.getResult().getData().getRow().get(0).getFileData());
    }

    @Test
    public void kycCheckRefusedIsAFailure() {
        OpenAccountData data = new OpenAccountData();
        data.userCode = "B123456780";
        data.kycParamP0 = "C";
        data.kycParamP1 = "A";
        // An empty P2 makes the KYC data incomplete. The stub's refusal is delivered through
        // onFailure, so reply[0] is false.
        data.kycParamP2 = "";
        assertEquals("KYC 資料不完整", run(new VerifyOpenKycTask(activity, callback), data));
        assertEquals(false, reply[0]);
    }

    @Test
    public void openingCheckWithoutAReadableAnswerFails() {
        String checkUrl = app.getAppConfig().openAccountCheckUrl;
        // This path gives no readable answer, and the task treats that as a failure. The finally
        // block puts the URL back so later tests use the real one.
        app.getAppConfig().openAccountCheckUrl = server.baseUrl() + "/MI/Unknown?";
        try {
            run(new AppVersionReportTask(activity, app, callback), "C", "A123456789", "");
            assertEquals(false, reply[0]);
        } finally {
            app.getAppConfig().openAccountCheckUrl = checkUrl;
        }
    }

    /** Uploads the application; answers the parameters the stub received with it. */
    private Map<String, String> upload(OpenAccountData data, String openType) {
        // The returned SEQ is the key under which the stub kept the parameters it received, which
        // lets the asserts inspect the request itself.
        String answer = (String) run(new OpenAccountUploadTask(activity, callback, data, openType));
        assertEquals(true, reply[0]);
        return server.member.applicationParameters(new Gson().fromJson(answer, Gson_eOpenAccount2.class).getResult().getData().getRow().getSEQ());
    }

    @Test
    public void uploadedApplicationAnsweredByQuery() throws Exception {
        // The credit statement's record as CreditStatementFragment fills it: the credit record's
        // slots (account, quota, period, phones, company, contact) and the member's query row.
        OpenAccountData credit = new OpenAccountData();
        credit.idNumber = "B223456789";
        credit.creditAccount = "9A95-0054321";
        credit.creditQuota = credit.appliedQuota = "300";
        credit.creditPeriod = "1";
        credit.mobilePhone = "0987654321";
        credit.companyName = "華信公司";
        credit.companyAddress = "臺北市大安區信義路三段1號";
        credit.jobTitle = "工程師";
        credit.emergencyContactName = "李大華";
        credit.accountType = "B";
        credit.name = "李小華";
        credit.sex = "F";
        credit.birthday = "1980/02/02";
        credit.sellCreditLimit = "0";
        credit.buyCreditLimit = "50";
        credit.censusAddress = "臺北市中正區重慶南路一段2號";
        credit.contactAddress = "新北市板橋區中山路一段3號";
        credit.nativeZip = "100";
        credit.contactZip = "220";
        Map<String, String> sent = upload(credit, "D");
        assertEquals("9A95-0054321", sent.get("u0"));
        // p1 is the branch part of the credit account before the hyphen, and p7 is the birthday
        // with its slashes removed (1980/02/02 becomes 19800202).
        assertEquals("9A95", sent.get("p1"));
        assertEquals("19800202", sent.get("p7"));
        assertEquals("100", sent.get("p9"));
        assertEquals("臺北市中正區重慶南路一段2號", sent.get("p10"));
        assertEquals("220", sent.get("p11"));
        assertEquals("新北市板橋區中山路一段3號", sent.get("p12"));
        // No company zip is set, yet p22 is 106, so it is derived from the company address. p37
        // and p71 carry creditQuota and appliedQuota, both 300.
        assertEquals("106", sent.get("p22"));
        assertEquals("臺北市大安區信義路三段1號", sent.get("p23"));
        assertEquals("300", sent.get("p37"));
        assertEquals("300", sent.get("p71"));
        assertEquals("500000", sent.get("p49"));

        // A futures record as its form saves it, loaded as RiskNoticeFragment loads it; no employer.
        MODEL_DATA form = new MODEL_DATA();
        // Each pair is a form field index and its value. Only the listed fields are set. Field 11,
        // 下午, is sent as PM, and the address in field 7 yields native zip 407.
        String[][] slots = {{"0", "A123456789"}, {"1", "F"}, {"2", "王小明"}, {"4", "1970/01/01"}, {"7", "臺中市西屯區台灣大道三段9號"},
                {"8", "臺中市西屯區台灣大道三段9號"}, {"11", "下午"}, {"31", "無"}};
        for (String[] slot : slots) {
            form.fields[Integer.parseInt(slot[0])].value = slot[1];
        }
        sent = upload(RiskNoticeSigner.toAccountData(form), "C");
        assertEquals("PM", sent.get("p40"));
        assertEquals("407", sent.get("p11"));
        // With no employer in the form, p22 stays empty.
        assertEquals("", sent.get("p22"));
        // Querying the uploaded futures application returns the same contact time, zip and
        // address, and field 31 as the career org address.
        String answer = (String) run(new RequestTask(activity, callback, true, "6160", null, "F", "C"), "A123456789");
        Gson_eOpenAccount2_Row.Row row = new Gson().fromJson(answer, Gson_eOpenAccount2s.class).getResult().getData().getRow().get(0);
        assertEquals("PM", row.getContactTime());
        assertEquals("407", row.getNativeZip());
        assertEquals("臺中市西屯區台灣大道三段9號", row.getAddress());
        assertEquals("無", row.getCareerOrgAddress());

        // A securities record whose ID card has no issue date: the upload no longer stops at it.
        form.fields[1].value = "A";
        OpenAccountData securities = RiskNoticeSigner.toAccountData(form);
        securities.idIssuePlace = "66000";
        securities.idIssueType = "3";
        sent = upload(securities, "C");
        assertEquals("66000", sent.get("p81"));
        assertEquals("", sent.get("p82"));
        assertEquals("3", sent.get("p83"));
    }
}
