package com.belvatra.CALOpen.main;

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
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.LoginSessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import app.account.task.BaseApiTask;
import app.account.task.InitialDataTask;
import app.account.task.LoginTask;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreensATest.LaidOutSpinner.class)
public class ScreensATest {

    /**
     * Robolectric's own spinner shadow calls the selection listener inside setSelection, before
     * layout, with no item view; this empty shadow leaves Android's spinner code, which calls it
     * after layout with the selected item's view, as on a device.
     */
    @Implements(AbsSpinner.class)
    public static class LaidOutSpinner extends ShadowAdapterView {
    }

    private static StubServer server;
    private static String setting;

    @BeforeClass
    public static void startServer() throws Exception {
        setting = System.getProperty(StubServer.PROPERTY);
        server = StubServer.start(0);
        server.pointApp();
        server.member.seedCustomer("A123456789", "pw1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        // The code tables the server hands out: those the app ships as its fallback, and branches.
        JsonObject tables = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/mconfig.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : tables.keySet()) {
            List<String> pairs = new ArrayList<>();
            for (JsonElement row : tables.getAsJsonArray(key)) {
                pairs.add(row.getAsJsonObject().get("Code").getAsString());
                pairs.add(row.getAsJsonObject().get("Name").getAsString());
            }
            server.openAccount.putCodeTable(key, pairs.toArray(new String[0]));
        }
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司", "9A01", "台中分公司", "9A02", "高雄分公司");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (setting != null) System.setProperty(StubServer.PROPERTY, setting);
        else System.clearProperty(StubServer.PROPERTY);
    }

    /** Each screen opens from MainActivity with the arguments its opener passes and is shown. */
    @Test
    public void everyScreenOpensWithItsOpenersArguments() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login dialog's request and its session; the branch list OpenAccount loads.
        Hashtable<String, String> login = new Hashtable<>();
        login.put("CTBCID", "A123456789");
        login.put("CTBCPW", "pw1234");
        Gson_Login answer = new Gson().fromJson((String) run(new LoginTask(first, null, login, false)), Gson_Login.class);
        LoginSessionUtils.saveLoginData(answer.getResult().getData().getRow(), answer.getResult().getToken());
        run(new InitialDataTask(first, (CALopenApplication) first.getApplication(), null));

        OpenAccountData futures = new OpenAccountData();
        futures.idNumber = "A123456789";
        futures.branchId = "9A00";
        futures.accountCode = "1234567";
        futures.accountType = "F";
        futures.openType = "C";
        // The questionnaire's saved answers (none yet); FutureQuestionFragment restores them.
        futures.questionAnswers = "";
        ArrayList<String> accounts = new ArrayList<>();
        accounts.add("9A00-1234567");

        Map<Screen, Bundle> screens = new LinkedHashMap<>();
        screens.put(Screen.MainMenu, args("firstTime", true, "addToBackStack", false));
        screens.put(Screen.OpenAccount, args("ACCOUNT_TYPE", "A"));
        screens.put(Screen.MemberArea, args("FINGER_ASK", false, "CHECK_CERTIFICATE", true, "CHECK_PW_STATUS", true, "SEND_FCM_TOKEN", true));
        screens.put(Screen.ContactService, args());
        screens.put(Screen.SignOnline, args("SignURL", "S010.html", "consentType", "1", "consentVersion", "20240101", "consentName", "S010", "TypeList", "S"));
        screens.put(Screen.OpenStep, args("addToBackStack", false));
        screens.put(Screen.OTP, args("aid", "A123456789", "bid", "9A00", "displayBID", "9A00", "phone", "0912345678", "from", "QuestionOnline"));
        screens.put(Screen.SelectBid, args("accType", "0", "openType", "C", "assetType", "1", "multiType", null));
        screens.put(Screen.SelectType, args());
        screens.put(Screen.Documents, args("UserData", futures, "openType", "C", "AccountType", "F"));
        screens.put(Screen.Search, args("aid", "A123456789", "bid", "9A00", "ACCOUNT_TYPE", "C", "OpenType", "H", "DATA", "{}", "SIGN_S010", true));
        screens.put(Screen.Questions, args());
        screens.put(Screen.Statement, args());
        screens.put(Screen.SignOnlineList, args("TypeList", "S"));
        screens.put(Screen.Account, args("addToBackStack", false));
        screens.put(Screen.OpenAccountFinish, args("addToBackStack", false, "ACCOUNT_TYPE", "F", "openType", "C"));
        screens.put(Screen.OpenAccountFinishV2, args("addToBackStack", false, "ACCOUNT_TYPE", "A", "openType", "C", "BID", "9A00", "HasMultiType", false));
        screens.put(Screen.OpenCreditAccountStatus, args());
        Bundle credit = args("posValue", 0, "appointCreditAccount", "", "isAlreadyHaveCreditAC", false, "isOnlineOpen", true, "accountList", accounts, "openType", "B");
        screens.put(Screen.OpenCreditAccount, credit);
        screens.put(Screen.CreditAdditional, credit);
        screens.put(Screen.CreditUploadProperty, args("UserData", futures, "posValue", 0, "OpenType", "B"));
        screens.put(Screen.CreditData, args("accountList", accounts, "UserData", futures));
        screens.put(Screen.AccountSetting, args());
        screens.put(Screen.Futures_OpenStep, args("BID", "9A00", "SIGN_S010", true));
        screens.put(Screen.Futures_WriteData, args("UserData", futures, "openType", "C", "SIGN_S010", true));
        screens.put(Screen.Futures_Questions, args("UserData", futures, "openType", "C"));
        screens.put(Screen.RickNotice, args("addToBackStack", false, "openType", "C"));
        screens.put(Screen.SubscriptStatement, args());
        screens.put(Screen.SubscriptStatementFinish, args("isSubscript", true, "subscriptType", "電子對帳單"));
        screens.put(Screen.BranchServiceInfo, args());
        screens.put(Screen.SendApplication, args("option", "unlock"));
        screens.put(Screen.MediumRiskReview, args("UserID", "A123456789"));
        screens.put(Screen.RickAccount, args("RequestType", "U", "addToBackStack", false));
        screens.put(Screen.ReserveOpenModify, args());
        screens.put(Screen.AccountDelivery, args());

        StringBuilder failures = new StringBuilder();
        for (Map.Entry<Screen, Bundle> screen : screens.entrySet()) {
            try {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                FragmentNavigator.navigateWithArgs(activity.getSupportFragmentManager(), screen.getKey(), screen.getValue());
                shadowOf(Looper.getMainLooper()).idle();
                Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(screen.getKey().name());
                if (shown == null || !shown.isResumed() || shown.getView() == null || !shown.getView().isAttachedToWindow()) {
                    failures.append(screen.getKey()).append(": not shown\n");
                }
                settle();
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : cause.getStackTrace()) {
                    if (at == null && !e.getClassName().matches("(java|jdk|sun|android|androidx|kotlin|org|com\\.android)\\..*")) at = e;
                }
                failures.append(screen.getKey()).append(": ").append(cause).append(" @ ").append(at).append('\n');
            }
        }
        assertTrue(failures.toString(), failures.length() == 0);
    }

    private static Bundle args(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Parcelable) bundle.putParcelable(key, (Parcelable) value);
            else if (value instanceof ArrayList) bundle.putStringArrayList(key, (ArrayList<String>) value);
            else bundle.putString(key, (String) value);
        }
        return bundle;
    }

    /** Lets the screens' background tasks end and deliver their answers before going on. */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the app's task and waits for its answer on the main thread. */
    private static Object run(BaseApiTask task) throws Exception {
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }
}
