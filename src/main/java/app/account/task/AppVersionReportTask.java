/*
 * Posts an account check signed with the app version and the account id, then tells the callback
 * whether the server answered without an error. doInBackground reads the version name and
 * initialises the shared TokenSigner with it and the account id. It then builds the headers and an
 * ordered body and posts them to openAccountCheckUrl. onPostExecute parses the reply and picks
 * onFailure or onSuccess. params must hold the type, the account id and the password, in that
 * order.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class AppVersionReportTask extends BaseApiTask {
    private UserGroup userGroup;
    private TaskCallback callback;

    private Context context;
    private CALopenApplication application;

    public AppVersionReportTask(Context context, CALopenApplication application, TaskCallback callback) {
        super(context, callback);

        // Store the callback
        this.callback = callback;
        this.context = context;
        this.application = application;
        this.userGroup = UserGroup.getInstance();
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);

        // When getResult2 already holds a value, its string form is returned at once and no
        // request is sent.
        if (getResult2() != null) {
            return getResult2().toString();
        }

        String response;
        // params needs at least three Strings. A missing or non-String entry throws here, before
        // the try, so the catch below does not handle it.
        String type = (String) params[0];
        String accountId = (String) params[1];
        String password = (String) params[2];

        try {
            // Version name
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;
            TokenSigner ds = TokenSigner.getInstance();
            // init must come before encrypt and getTimestamp, so that the clienthash header and
            // the t0 field both come from this version and account.
            ds.init(versionName, accountId);

            // 類別C不帶群組代碼
            boolean hasGroupCode = true;
            // Only type "C" passes null to buildHeaders, which leaves out the group code. A null
            // type throws here, and the catch turns that into a null response.
            if (type.equals("C")) {
                hasGroupCode = false;
            }

            HashMap<String, String> headers = buildHeaders(hasGroupCode ? userGroup.getGroupCode() : null);
            headers.put("clientversion", versionName);
            headers.put("clienthash", ds.encrypt());

            // LinkedHashMap keeps the fields in the order they are put, t0 first and im last.
            LinkedHashMap<String, String> body = new LinkedHashMap<>();
            body.put("t0", ds.getTimestamp());
            body.put("u0", accountId);
            body.put("u5", CommonHelper.getLocalIpAddress());
            body.put("u6", CommonHelper.getDeviceCode(this.context));
            body.put("p0", type);
            body.put("p1", accountId);
            body.put("p2", password);

            body.put("im", application.getDeviceInfo());

            response = HttpRequestUtil.post(apiUrls.openAccountCheckUrl, body, headers);
        } catch (Exception e) {
            // Any failure here, such as an unknown package or a failed post, gives a null
            // response, which onPostExecute reports as a failure.
            response = null;
        }

        return response;
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);

        JSONObject jObj = null;
        boolean unreadable = false;

        try {
            // A Result.Error object, no answer or an unreadable one counts as failure, and then
            // the raw response is passed to onFailure.
            jObj = new JSONObject((String) response).getJSONObject("Result").optJSONObject("Error");
        } catch (Exception e) {
            unreadable = true;
            e.printStackTrace();
        }

        if (callback != null) {
            // For example, {"Result":{"Error":{...}}} gives onFailure, and {"Result":{}} gives
            // onSuccess(null). A null or non-JSON response, or one without Result, throws and so
            // also goes to onFailure.
            if (jObj != null || unreadable) {
                callback.onFailure(response);
            } else {
                callback.onSuccess(null);
            }
        }
    }
}
