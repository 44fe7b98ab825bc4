/*
 * Queries account details for a given user, signing the request with the TokenSigner initialised
 * from the app version and the user's account number. buildParams formats the account number and
 * adds the signer's timestamp; doInBackground computes the signed headers first, then posts,
 * unless a cached result exists. onPostExecute checks whether Row is a single object or something
 * else, parses with the matching class, and reports the error message or the raw response.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_QueryAccount;
import com.belvatra.CALOpen.gson.Gson_QueryAccounts;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class QueryAccountTask extends BaseApiTask {

    private UserInfo userInfo;
    private Context context7;

    private TokenSigner clientSecurity;
    private String clientVersion;

    public QueryAccountTask(Context context, UserInfo userInfo,  TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
        this.context7 = context;
        this.userInfo = userInfo;

        clientSecurity = TokenSigner.getInstance();
        try {
            PackageInfo info;

            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName;

            // On failure the trace is printed and clientVersion stays null, so the ClientVersion
            // header is sent with a null value.
            clientSecurity.init(clientVersion, userInfo.accountNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildParams() {
        String c0 = this.userInfo.accountNumber;

        // format the account number as XXXX-XXXXXXX
        if (!c0.contains("-")) {
            // Only the first 11 characters are used, e.g. "12345678901" becomes "1234-5678901"; a
            // shorter number throws, which doInBackground catches and turns into a null result.
            c0 = this.userInfo.accountNumber.substring(0,4) + "-" + this.userInfo.accountNumber.substring(4,11) ;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u0", c0);
        params.put("u1", this.userInfo.idNumber);
        params.put("u3", this.userInfo.memberCode);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(context7));
        params.put("p0", "1");
        params.put("idno", this.userInfo.idNumber);
        params.put("im", CommonHelper.getDeviceId(context7));
        // The timestamp comes from the same signer whose encrypt() result goes into ClientHash.
        params.put("T0", clientSecurity.getTimestamp());
        return params;
    }

    @Override
    public String getMessage() {
        return "取得內容中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        // A cached result from the base class replaces the request.
        if (getResult2() != null) {
            return getResult2().toString();
        }

        try {

            // The hash is computed while the headers are built, before buildParams reads the
            // timestamp.
            HashMap<String, String> headers = this.buildHeaders(this.userInfo.token);
            headers.put("ClientVersion", clientVersion);
            headers.put("ClientHash", clientSecurity.encrypt());
            String response = HttpRequestUtil.post(getUrl(), buildParams(), headers);

            return response;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUrl() {
        return apiUrls.queryAccountUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if (this.callback != null) {
            String response = (String) result;
            try {
                JSONObject jobj = new JSONObject(response);
                Object odata = jobj.getJSONObject("Result").getJSONObject("Data").get("Row");
                // a single account comes as an object, several as an array
                if (odata instanceof JSONObject) {
                    // The whole response is parsed again with the single-account class; without an
                    // error the raw string, not the parsed object, goes to onSuccess.
                    Gson_QueryAccount account = new Gson().fromJson(response, Gson_QueryAccount.class);
                    if (account.getResult().getError() == null) {
                        this.callback.onSuccess(response);
                        return;
                    } else {
                        this.callback.onFailure(account.getResult().getError().getMsg());
                        return;
                    }
                } else {
                    // Any Row that is not a JSONObject is parsed with the multi-account class.
                    Gson_QueryAccounts accounts = new Gson().fromJson(response, Gson_QueryAccounts.class);
                    if (accounts.getResult().getError() == null) {
                        this.callback.onSuccess(response);
                        return;
                    } else {
                        this.callback.onFailure(accounts.getResult().getError().getMsg());
                        return;
                    }
                }
            } catch (Exception e) {
                // A null response, missing levels or a parse failure end here, reporting the base
                // error message or "" when none is set.
                String errMessage = getErrorMessage();
                if (errMessage == null) errMessage = "";
                this.callback.onFailure(errMessage);
                return;
            }
        }
    }


}
