/*
 * Robolectric tests for the settlement-bank query and the risk-information message of a logged-in
 * customer. Before each test a new StubServer starts, one customer is seeded and LoginTask logs
 * them in, and the saved session is then used by the tasks under test. `execute` runs each task's
 * background work on the calling thread, then idles the main looper so the callback stores
 * `answer`. Each server is stopped after its test.
 */
package app.account.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvatra.CALOpen.gson.Gson_Login;
import com.belvatra.CALOpen.gson.Gson_RtsQueryLedge;
import com.belvatra.CALOpen.utils.LoginSessionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The settlement-bank query and the risk-information message of a logged-in customer, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LedgerAndVideoSignTasksTest {

    private StubServer server;
    private Activity activity;
    /**
     * Holds the success object, or a "failed: " string on failure, so a failed task surfaces as
     * text in the parse or assert that follows.
     */
    private Object answer;

    private final BaseApiTask.TaskCallback callback = new BaseApiTask.TaskCallback() {
        @Override
        public void onFailure(Object msg) {
            answer = "failed: " + msg;
        }

        @Override
        public void onSuccess(Object obj) {
            answer = obj;
        }
    };

    @Before
    public void logIn() throws Exception {
        server = StubServer.start(0);
        server.pointApp();
        server.member.seedCustomer("A123456789", "pass1234", "王小明", "9A95", "0012345", "0912345678", "0700101");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((com.belvatra.CALOpen.application.CALopenApplication) activity.getApplication()).resetClients();
        Hashtable<String, String> data = new Hashtable<>();
        data.put("CTBCID", "A123456789");
        data.put("CTBCPW", "pass1234");
        Gson_Login login = new Gson().fromJson((String) execute(new LoginTask(activity, callback, data, false)), Gson_Login.class);
        // Saving the login's rows and token lets the ledger and submit tasks run as this customer.
        LoginSessionUtils.saveLoginData(login.getResult().getData().getRow(), login.getResult().getToken());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the task with no parameters. Clearing `answer` first means a task that never calls back
     * returns null.
     */
    private Object execute(BaseApiTask task) {
        answer = null;
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void ledgerAnswersTheSettlementBankOfTheAccount() {
        // The ledger answers the settlement account set here, and its AID is the account number
        // 0012345 without the branch.
        server.member.setSettlementBank("A123456789", "004", "123456789012");
        Object text = execute(new LedgerQueryTask(activity, callback));
        Gson_RtsQueryLedge ledger = new Gson().fromJson(String.valueOf(text), Gson_RtsQueryLedge.class);
        assertEquals("123456789012", ledger.getResult().getData().getRow().getBankAccount());
        assertEquals("0012345", ledger.getResult().getData().getRow().getAID());
    }

    @Test
    public void videoSignMessageKeptUnderTheCustomer() throws Exception {
        // The stub keeps the message under the customer's ID with the same SEQ the task returned.
        // Its AID joins branch and account, and p0 is the notice code R01.
        JSONObject result = (JSONObject) execute(new DataSubmitTask(activity, callback, "R01", "Y", "read"));
        List<JsonObject> kept = server.member.videoSignMessages("A123456789");
        assertEquals(result.getJSONObject("Data").getJSONObject("Row").getString("SEQ"), kept.get(0).get("SEQ").getAsString());
        assertEquals("9A95-0012345", kept.get(0).get("AID").getAsString());
        assertEquals("R01", kept.get(0).get("p0").getAsString());
    }
}
