package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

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

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.account.task.BaseApiTask;
import app.account.task.LoginTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.PostRequestTask;
import app.account.task.QueryAccountTask;
import app.account.task.RequestTask;
import stubserver.StubServer;

/** Each screen of the second half opens from MainActivity with the arguments its opener passes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensBTest {

    private static final String ID = "A123456789";
    private static StubServer server;
    private final Object[] reply = new Object[1];
    private final BaseApiTask.TaskCallback callback = new BaseApiTask.TaskCallback() {
        @Override
        public void onSuccess(Object obj) {
            reply[0] = obj;
        }

        @Override
        public void onFailure(Object msg) {
            reply[0] = msg;
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國", "HKG", "香港");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.pointApp();
        server.member.seedCustomer(ID, "pass1234", "王小明", "9A95", "0012345", "0912345678", "0700101");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(StubServer.PROPERTY);
    }

    /** Runs the task (its request on this thread), then its answer on the main looper. */
    private Object run(android.os.AsyncTask<Object, Object, Object> task, Object... params) {
        reply[0] = null;
        task.executeOnExecutor(Runnable::run, params);
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    private static Bundle args(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof OpenAccountData) b.putParcelable(k, (OpenAccountData) v);
            else b.putSerializable(k, (java.io.Serializable) v);
        }
        return b;
    }

    @Test
    public void everyScreenOpensWithItsOpenersArguments() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code tables the application fetches at start answer on OkHttp's thread.
        for (int i = 0; i < 200 && login.app.getCodeNameMap().get("CTVER") == null; i++) Thread.sleep(25);
        Hashtable<String, String> data = new Hashtable<>();
        data.put("CTBCID", ID);
        data.put("CTBCPW", "pass1234");
        Gson_Login member = new Gson().fromJson((String) run(new LoginTask(login, callback, data, false)), Gson_Login.class);
        LoginSessionUtils.saveLoginData(member.getResult().getData().getRow(), member.getResult().getToken());
        UserGroup group = UserGroup.getInstance();
        group.setGroupName(ID);
        UserInfo user = group.getStockUser();
        String account = (String) run(new QueryAccountTask(login, user, callback));
        // An investment application under way: the member area's search answers it to Invest_Search.
        OpenAccountData application = new OpenAccountData();
        application.accountType = "I";
        application.idNumber = application.creditAccount = ID;
        application.branchCode = user.branchCode;
        application.birthday = application.paramP82 = "1981/01/01";
        run(new OpenAccountUploadTask(login, callback, application, "I"));
        String search = (String) run(new RequestTask(login, callback, true, user.branchCode, null, "I", "I"), ID);
        for (String kind : new String[] {"invest", "bidirection", "subbroker"}) {
            login.app.getPrefs().putSecureString(kind + "_g_is_opening_id", ID);
        }
        W8BenInfo info = W8BenInfo.getInstance();
        info.setAccountCode(user.code);
        info.setAccountType(user.type);
        info.setIdNo(user.idNo);
        info.setName(user.name);

        // The opening data the search screens hand on; the progress screen hands on its QueryOpenAccData.
        OpenAccountData opening = new OpenAccountData();
        opening.idNumber = ID;
        opening.applicantId = ID;
        opening.deliveryFlag = "Y";
        opening.subAccountFlag = "N";
        QueryOpenAccData progress = new QueryOpenAccData();
        Object[] fromProgress = {"UserData", progress, "openType", "C", "Email", "a@b.tw", "phone", "0912345678"};
        ArrayList<Bundle> signing = new ArrayList<>();
        signing.add(args("SignURL", "http://127.0.0.1/s", "consentType", "4", "consentVersion", "1", "consentName", "同意書", "TypeList", "S"));
        Bundle bundleMode = args("SignURL", "http://127.0.0.1/s", "consentType", "4");
        bundleMode.putParcelableArrayList("signingArrayList", signing);
        Bundle credit = args("posValue", 0, "appointCreditAccount", user.code, "isAlreadyHaveCreditAC", false, "isOnlineOpen", false);
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add(user.code);
        credit.putStringArrayList("accountList", accounts);
        String userJson = new Gson().toJson(new Gson().fromJson((String) run(new PostRequestTask(login, ID, "9A95", "0700101", callback)),
                Gson_PreQueryAccount.class));
        Object[][] cases = {
                {Screen.AccountReserve, new Bundle()},
                {Screen.MobileBankBook, new Bundle()},
                {Screen.ChangeUserData, args("DATA", account, "ID", ID)},
                {Screen.SignOnlineBundleMode, bundleMode},
                {Screen.OpenCreditForModify, credit},
                {Screen.Invest_OpenStep, new Bundle()},
                {Screen.Invest_WriteData, args("UserData", opening, "openType", "I", "AccountType", "I")},
                {Screen.Invest_Questions, args("UserData", opening, "openType", "I", "AccountType", "I")},
                {Screen.Invest_Search, args("aid", ID, "bid", user.branchCode, "DATA", search)},
                {Screen.Account_CTBC_select, args("addToBackStack", false)},
                {Screen.Account_SubDelivery_select, args("addToBackStack", false, "UserData", opening, "isOnline", true)},
                {Screen.Account_SubStatement, args("addToBackStack", false, "UserData", opening)},
                {Screen.Account_SubAccount, args("addToBackStack", false, "CTBC", true, "UserData", opening, "plainVersion", "1")},
                {Screen.QueryProgress, args("phone", "0912345678", "eMail", "a@b.tw", "ACCOUNT_TYPE", "A", "OpenType", "C",
                        "StartDate", "2026/12/01", "CheckDate", "", "CanRM", "N", "RmDate", "", "FinishDate", "", "AddDoc", "N")},
                {Screen.DocumentsV2, args(append(fromProgress, "AccountType", "S"))},
                {Screen.WriteDataV2, args(append(fromProgress, "DisplayMode", 1))},
                {Screen.SmsVerification, args("page", "CheckData_Fragment", "user data", userJson, "userID", ID)},
                {Screen.ResetPW_CheckData, args("user data", userJson, "userID", ID)},
                {Screen.ResetPW_NewPassword, args("userID", ID, "user data", userJson, "mode", "RESET")},
                {Screen.SubBroker_OpenStep, new Bundle()},
                {Screen.Bidirection_OpenStep, new Bundle()},
                {Screen.SubBroker_Documents, args(append(fromProgress, "AccountType", "C"))},
                {Screen.SubBroker_Data, args(append(fromProgress, "DisplayMode", 1))},
                {Screen.W8Ben_Sign, args("URL", "http://127.0.0.1/w8", "Type", "W8")},
                {Screen.W8Ben_Fetch, args("URL", "http://127.0.0.1/w8", "Type", "W8")},
                {Screen.Bidirection_Documents, args(append(fromProgress, "AccountType", "E"))},
                {Screen.Bidirection_Data, args(append(fromProgress, "DisplayMode", 2))},
                {Screen.Question_Online, args("addToBackStack", false, "aid", ID)},
                {Screen.Open4Step, args("addToBackStack", false)},
                {Screen.OpenAccountFinish_CAL, new Bundle()},
                {Screen.Account_CAL, new Bundle()},
                {Screen.Documents_CAL, args(append(fromProgress, "AccountType", "A"))},
                {Screen.Data_CAL, args(fromProgress)},
                {Screen.Question_CAL, args(fromProgress)},
                {Screen.UploadRemit, args(append(fromProgress, "uploadMoneyOrder", true))},
        };
        StringBuilder failures = new StringBuilder();
        for (Object[] c : cases) {
            Screen screen = (Screen) c[0];
            try {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                FragmentNavigator.navigateWithArgs(activity.getSupportFragmentManager(), screen, (Bundle) c[1]);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.name());
                if (shown == null || !shown.isResumed() || shown.getView() == null || !shown.getView().isAttachedToWindow()) {
                    failures.append(screen).append(": not shown\n");
                }
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : cause.getStackTrace()) {
                    if (at == null && !e.getClassName().matches("(android|androidx|java|jdk|sun|org|kotlin)\\..*")) at = e;
                }
                failures.append(screen).append(": ").append(cause).append(" @ ").append(at).append('\n');
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    private static Object[] append(Object[] pairs, String key, Object value) {
        Object[] all = java.util.Arrays.copyOf(pairs, pairs.length + 2);
        all[pairs.length] = key;
        all[pairs.length + 1] = value;
        return all;
    }
}
