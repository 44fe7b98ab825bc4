/*
 * Opens every FragmentNavigator.Screen in a fresh MainActivity with the Bundle that screen's
 * opener would pass, and collects failures rather than stopping at the first. Beforehand, it runs
 * the app's own tasks against a StubServer: it logs a member in, loads initial data, fetches the
 * account and leaves investment and credit applications under way, so screens that query the
 * server find data. The screen-to-arguments map must cover the whole enum, so a screen added
 * without an entry here fails the test. settle drains the AsyncTask serial executor and the main
 * looper between steps, so each answer lands before the next step.
 */
package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.AbsSpinner;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.gson.Gson_Login;
import com.belvatra.CALOpen.gson.Gson_PreQueryAccount;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.object.W8BenInfo;
import com.belvatra.CALOpen.utils.LoginSessionUtils;
import com.belvatra.data.api.model.QueryOpenAccData;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

import app.account.task.BaseApiTask;
import app.account.task.InitialDataTask;
import app.account.task.LoginTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.PostRequestTask;
import app.account.task.QueryAccountTask;
import app.account.task.RequestTask;
import stubserver.StubServer;

/** Each FragmentNavigator.Screen opens from MainActivity with the arguments its opener passes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Robolectric's own spinner shadow calls the selection listener inside setSelection, before
     * layout, with no item view; this empty shadow leaves Android's spinner code, which calls it
     * after layout with the selected item's view, as on a device. Every test class has it
     * (robolectric.properties), so the classes that share a fork share their shadows.
     */
    @Implements(AbsSpinner.class)
    public static class LaidOutSpinner extends ShadowAdapterView {
    }

    /**
     * The customer id is used throughout: it is seeded on the server, used to log in, and set on
     * the applications and preferences, so every lookup by id finds the same member.
     */
    private static final String ID = "A123456789";
    /**
     * The member is seeded under this branch, which is also the first entry in the server's BRANCH
     * table.
     */
    private static final String BRANCH = "9A00";
    private static StubServer server;
    /**
     * Tasks given this callback are read through get() in run, so the callback has nothing to do.
     */
    private static final BaseApiTask.TaskCallback IGNORED = new BaseApiTask.TaskCallback() {
        @Override
        public void onFailure(Object msg) {
        }

        @Override
        public void onSuccess(Object obj) {
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 takes any free port. pointApp is called in @BeforeClass, before any activity is
        // built, so the start-up fetch and the tasks reach this stub.
        server = StubServer.start(0);
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國", "HKG", "香港");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.openAccount.putCodeTable("BRANCH", BRANCH, "總公司", "9A01", "台中分公司");
        server.pointApp();
        // Seeds the member that the login below uses, with the same id, password and branch.
        server.member.seedCustomer(ID, "pass1234", "王小明", BRANCH, "1234567", "0912345678", "0700101");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void everyScreenOpensWithItsOpenersArguments() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code tables the application fetches at start answer on OkHttp's thread.
        for (int i = 0; i < 200 && login.app.getCodeNameMap().get("CTVER") == null; i++) Thread.sleep(25);
        // The login dialog's request and its session; the branch list OpenAccount loads; the member's account.
        Hashtable<String, String> data = new Hashtable<>();
        data.put("CTBCID", ID);
        data.put("CTBCPW", "pass1234");
        // LoginTask's raw JSON answer is parsed, and its row and token are saved, so the later
        // tasks and screens run as a logged-in member.
        Gson_Login member = new Gson().fromJson((String) run(new LoginTask(login, IGNORED, data, false)), Gson_Login.class);
        LoginSessionUtils.saveLoginData(member.getResult().getData().getRow(), member.getResult().getToken());
        // The result is discarded; only what the task stores matters to the screens opened later.
        run(new InitialDataTask(login, (CALopenApplication) login.getApplication(), null));
        // Selecting the group by id makes getStockUser return this member's user, whose code and
        // branch feed the account query and W8BenInfo.
        UserGroup.getInstance().setGroupName(ID);
        UserInfo user = UserGroup.getInstance().getStockUser();
        // The account JSON returned here becomes ChangeUserData's DATA argument.
        String account = (String) run(new QueryAccountTask(login, user, IGNORED));
        // An investment application under way: the member area's search answers it to Invest_Search.
        OpenAccountData application = new OpenAccountData();
        application.accountType = "I";
        // The chained assignment sets both idNumber and creditAccount to the id.
        application.idNumber = application.creditAccount = ID;
        application.branchId = BRANCH;
        application.birthday = "1981/01/01";
        run(new OpenAccountUploadTask(login, IGNORED, application, "I"));
        // A credit application under way, which the credit supplement screen reads back.
        OpenAccountData creditApplication = new OpenAccountData();
        creditApplication.accountType = "B";
        creditApplication.idNumber = ID;
        creditApplication.creditAccount = user.code;
        // Unlike the investment application, the credit application's creditAccount is the user's
        // account code, not the id.
        creditApplication.birthday = "1981/01/01";
        run(new OpenAccountUploadTask(login, IGNORED, creditApplication, "B"));
        // RequestTask is given the id as its parameter, and its answer becomes Invest_Search's
        // DATA, so that screen parses a real server answer.
        String search = (String) run(new RequestTask(login, IGNORED, true, BRANCH, null, "I", "I"), ID);
        for (String kind : new String[] {"invest", "bidirection", "subbroker"}) {
            // Stores the id under the invest, bidirection and subbroker opening keys in the secure
            // preferences.
            login.app.getPrefs().putSecureString(kind + "_g_is_opening_id", ID);
        }
        // W8BenInfo is filled from the user fetched above before the W8Ben screens are opened.
        W8BenInfo info = W8BenInfo.getInstance();
        info.setAccountCode(user.code);
        info.setAccountType(user.branchCode);
        info.setIdNo(user.idNo);
        info.setName(user.name);
        // The PreQueryAccount answer is parsed and serialised again, so the "user data" strings
        // below are Gson's output for Gson_PreQueryAccount rather than the raw server text.
        String userJson = new Gson().toJson(new Gson().fromJson((String) run(new PostRequestTask(login, ID, BRANCH, "19810101", IGNORED)),
                Gson_PreQueryAccount.class));

        // The opening data the write-data, search and account screens hand on.
        OpenAccountData opening = new OpenAccountData();
        opening.idNumber = opening.applicantId = ID;
        opening.accountType = "F";
        opening.openType = "C";
        // The questionnaire's saved answers (none yet); FutureQuestionFragment restores them.
        opening.questionAnswers = "";
        opening.subAccountFlag = "N";
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(user.code);
        // One bundle is shared by the three credit screens: position 0, with the user's account as
        // both the appointed credit account and the only entry in accountList.
        Bundle credit = args("posValue", 0, "appointCreditAccount", user.code, "isAlreadyHaveCreditAC", false, "isOnlineOpen", true,
                "accountList", accounts, "openType", "B");
        ArrayList<Bundle> signing = new ArrayList<>();
        // The single signing entry is both SignOnline's own bundle and the one-element list that
        // SignOnlineBundleMode receives.
        signing.add(args("SignURL", "S010.html", "consentType", "1", "consentVersion", "20240101", "consentName", "S010", "TypeList", "S"));

        // LinkedHashMap keeps insertion order, so screens open, and failures are reported, in the
        // order listed.
        Map<Screen, Bundle> screens = new LinkedHashMap<>();
        // The main menu, the member area and its services.
        screens.put(Screen.MainMenu, args("firstTime", true, "addToBackStack", false));
        screens.put(Screen.MemberArea, args("FINGER_ASK", false, "CHECK_CERTIFICATE", true, "CHECK_PW_STATUS", true, "SEND_FCM_TOKEN", true));
        screens.put(Screen.ContactService, args());
        screens.put(Screen.SignOnline, signing.get(0));
        screens.put(Screen.SignOnlineList, args("TypeList", "S"));
        screens.put(Screen.SignOnlineBundleMode, args("SignURL", "S010.html", "consentType", "1", "signingArrayList", signing));
        screens.put(Screen.Statement, args());
        screens.put(Screen.AccountSetting, args());
        screens.put(Screen.SubscriptStatement, args());
        screens.put(Screen.SubscriptStatementFinish, args("isSubscript", true, "subscriptType", "電子對帳單"));
        screens.put(Screen.BranchServiceInfo, args());
        screens.put(Screen.SendApplication, args("option", "unlock"));
        screens.put(Screen.MediumRiskReview, args("UserID", ID));
        screens.put(Screen.RickAccount, args("RequestType", "U", "addToBackStack", false));
        screens.put(Screen.ReserveOpenModify, args());
        screens.put(Screen.AccountDelivery, args());
        screens.put(Screen.AccountReserve, args());
        screens.put(Screen.MobileBankBook, args());
        screens.put(Screen.ChangeUserData, args("DATA", account, "ID", ID));
        screens.put(Screen.W8Ben_Sign, args("URL", "http://127.0.0.1/w8", "Type", "W8"));
        screens.put(Screen.W8Ben_Fetch, args("URL", "http://127.0.0.1/w8", "Type", "W8"));
        screens.put(Screen.SmsVerification, args("page", "CheckData_Fragment", "user data", userJson, "userID", ID));
        screens.put(Screen.ResetPW_CheckData, args("user data", userJson, "userID", ID));
        screens.put(Screen.ResetPW_NewPassword, args("userID", ID, "user data", userJson, "mode", "RESET"));
        // Securities opening, its OTP, questions and progress.
        screens.put(Screen.OpenAccount, args("ACCOUNT_TYPE", "A"));
        screens.put(Screen.OpenStep, args("addToBackStack", false));
        screens.put(Screen.OTP, args("aid", ID, "bid", BRANCH, "displayBID", BRANCH, "phone", "0912345678", "from", "QuestionOnline"));
        // Through args, the null multiType is stored as a null String, so the key exists with no
        // value.
        screens.put(Screen.SelectBid, args("accType", "0", "openType", "C", "assetType", "1", "multiType", null));
        screens.put(Screen.SelectType, args());
        screens.put(Screen.Documents, args("UserData", opening, "openType", "C", "AccountType", "F"));
        screens.put(Screen.Search, args("aid", ID, "bid", BRANCH, "ACCOUNT_TYPE", "C", "OpenType", "H", "DATA", "{}", "SIGN_S010", true));
        screens.put(Screen.Questions, args());
        screens.put(Screen.Question_Online, args("addToBackStack", false, "aid", ID));
        screens.put(Screen.Account, args("addToBackStack", false));
        screens.put(Screen.Account_CTBC_select, args("addToBackStack", false));
        screens.put(Screen.Account_SubDelivery_select, args("addToBackStack", false, "UserData", opening, "isOnline", true));
        screens.put(Screen.Account_SubStatement, args("addToBackStack", false, "UserData", opening));
        screens.put(Screen.Account_SubAccount, args("addToBackStack", false, "CTBC", true, "UserData", opening, "plainVersion", "1"));
        screens.put(Screen.RickNotice, args("addToBackStack", false, "openType", "C"));
        screens.put(Screen.OpenAccountFinish, args("addToBackStack", false, "ACCOUNT_TYPE", "F", "openType", "C"));
        screens.put(Screen.OpenAccountFinishV2, args("addToBackStack", false, "ACCOUNT_TYPE", "A", "openType", "C", "BID", BRANCH, "HasMultiType", false));
        screens.put(Screen.QueryProgress, args("phone", "0912345678", "eMail", "a@b.tw", "ACCOUNT_TYPE", "A", "OpenType", "C",
                "StartDate", "2026/12/01", "CheckDate", "", "CanRM", "N", "RmDate", "", "FinishDate", "", "AddDoc", "N"));
        screens.put(Screen.DocumentsV2, fromProgress("AccountType", "S"));
        screens.put(Screen.WriteDataV2, fromProgress("DisplayMode", 1));
        screens.put(Screen.UploadRemit, fromProgress("uploadMoneyOrder", true));
        screens.put(Screen.Open4Step, args("addToBackStack", false));
        screens.put(Screen.OpenAccountFinish_CAL, args());
        screens.put(Screen.Account_CAL, args());
        screens.put(Screen.Documents_CAL, fromProgress("AccountType", "A"));
        screens.put(Screen.Data_CAL, fromProgress());
        screens.put(Screen.Question_CAL, fromProgress());
        // Credit, futures, investment, sub-brokerage and two-way accounts.
        screens.put(Screen.OpenCreditAccountStatus, args());
        screens.put(Screen.OpenCreditAccount, credit);
        screens.put(Screen.CreditAdditional, credit);
        screens.put(Screen.OpenCreditForModify, credit);
        screens.put(Screen.CreditUploadProperty, args("UserData", opening, "posValue", 0, "OpenType", "B"));
        screens.put(Screen.CreditData, args("accountList", accounts, "UserData", opening));
        screens.put(Screen.Futures_OpenStep, args("BID", BRANCH, "SIGN_S010", true));
        screens.put(Screen.Futures_WriteData, args("UserData", opening, "openType", "C", "SIGN_S010", true));
        screens.put(Screen.Futures_Questions, args("UserData", opening, "openType", "C"));
        screens.put(Screen.Invest_OpenStep, args());
        screens.put(Screen.Invest_WriteData, args("UserData", opening, "openType", "I", "AccountType", "I"));
        screens.put(Screen.Invest_Questions, args("UserData", opening, "openType", "I", "AccountType", "I"));
        screens.put(Screen.Invest_Search, args("aid", ID, "bid", BRANCH, "DATA", search));
        screens.put(Screen.SubBroker_OpenStep, args());
        screens.put(Screen.SubBroker_Documents, fromProgress("AccountType", "C"));
        screens.put(Screen.SubBroker_Data, fromProgress("DisplayMode", 1));
        screens.put(Screen.Bidirection_OpenStep, args());
        screens.put(Screen.Bidirection_Documents, fromProgress("AccountType", "E"));
        screens.put(Screen.Bidirection_Data, fromProgress("DisplayMode", 2));
        // Fails before any screen opens if an enum constant has no entry.
        assertEquals(EnumSet.allOf(Screen.class), screens.keySet());

        StringBuilder failures = new StringBuilder();
        for (Map.Entry<Screen, Bundle> screen : screens.entrySet()) {
            try {
                // A fresh MainActivity per screen keeps one screen's back stack and state from
                // reaching the next.
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // The lookup below expects the fragment to be tagged with the screen's enum name.
                FragmentNavigator.navigateWithArgs(activity.getSupportFragmentManager(), screen.getKey(), screen.getValue());
                shadowOf(Looper.getMainLooper()).idle();
                Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.getKey().name());
                // A screen counts as shown only if it is found, resumed and has a view attached to
                // the window; failing any one of these is recorded.
                if (shown == null || !shown.isResumed() || shown.getView() == null || !shown.getView().isAttachedToWindow()) {
                    failures.append(screen.getKey()).append(": not shown\n");
                }
                // Settling inside the try lets the screen's background work finish, and any
                // exception it raises is charged to this screen.
                settle();
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : cause.getStackTrace()) {
                    // Keeps the first frame outside the java, jdk, sun, android, androidx, kotlin,
                    // org and com.android packages. If every frame matches one of them, at stays
                    // null and is printed as null.
                    if (at == null && !e.getClassName().matches("(java|jdk|sun|android|androidx|kotlin|org|com\\.android)\\..*")) at = e;
                }
                failures.append(screen.getKey()).append(": ").append(cause).append(" @ ").append(at).append('\n');
            }
        }
        // All failures are reported together in the assertion message, one line per screen.
        assertTrue(failures.toString(), failures.length() == 0);
    }

    /**
     * Pairs are key, value, key, value; an odd count throws ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException. The first matching type decides the put: Boolean,
     * Integer, Parcelable, then null or String, and anything else as Serializable, which throws
     * ClassCastException if the value is not Serializable.
     */
    private static Bundle args(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Parcelable) bundle.putParcelable(key, (Parcelable) value);
            else if (value == null || value instanceof String) bundle.putString(key, (String) value);
            else bundle.putSerializable(key, (Serializable) value);
        }
        return bundle;
    }

    /** What the progress screen hands on (its QueryOpenAccData), with the opener's own keys. */
    private static Bundle fromProgress(Object... pairs) {
        // The base is a fresh QueryOpenAccData with openType C and a contact e-mail and phone.
        // putAll then lays the opener's pairs over it, so a key given both ways keeps the opener's
        // value.
        Bundle bundle = args("UserData", new QueryOpenAccData(), "openType", "C", "Email", "a@b.tw", "phone", "0912345678");
        bundle.putAll(args(pairs));
        return bundle;
    }

    /** Runs the app's task and waits for its answer on the main thread. */
    private static Object run(BaseApiTask task, Object... params) throws Exception {
        // The parameters go straight to execute; get() returns the result, or rethrows the task's
        // failure wrapped in ExecutionException.
        task.execute(params);
        settle();
        return task.get();
    }

    /** Lets the screens' background tasks end and deliver their answers before going on. */
    private static void settle() throws Exception {
        // Three rounds because an answer delivered on the main thread can start another task,
        // which needs its own drain; a chain longer than three is not waited for.
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
            // after every task queued before it.
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
