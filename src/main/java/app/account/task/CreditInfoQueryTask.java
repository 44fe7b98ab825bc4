/*
 * Looks up credit information for the current user group and gives the raw JSON to the callback
 * when the server reports no error. The constructor reads the app version and initialises the
 * shared TokenSigner with the group name, so the headers built in doInBackground carry that
 * version and its hash. doInBackground posts the group name as u0 to getEndpoint. onPostExecute
 * checks whether Result.Data.Row is one object or an array, parses with the matching Gson type,
 * and then calls onSuccess or onFailure.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvatra.CALOpen.gson.Gson_CreditInfo;
import com.belvatra.CALOpen.gson.Gson_CreditInfos;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class CreditInfoQueryTask extends BaseApiTask {
    private UserGroup userGroup;
    private TokenSigner tokenSigner;
    private String versionName;

    // Constructor
    public CreditInfoQueryTask(Context context, TaskCallback callback, boolean showDialog) {
        super(context, callback);
        // Store the callback
        this.callback = callback;
        this.userGroup = UserGroup.getInstance();
        this.tokenSigner = TokenSigner.getInstance();
        // showDialog sets the inherited showProgress flag.
        this.showProgress = showDialog;

        // Version name
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            this.versionName = pi.versionName;
            // If the package lookup throws, versionName stays null and the signer is not
            // initialised here. The exception is only printed.
            this.tokenSigner.init(this.versionName, this.userGroup.getGroupName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> body = new HashMap<>();
        body.put("u0", userGroup.getGroupName());
        return body;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);

        // When getResult2 is already set, the request is skipped, and onPostExecute reports
        // getErrorMessage instead of parsing.
        if (getResult2() != null) {
            return getResult2().toString();
        }
        String response = "";
        String webAddress = getEndpoint();
        try {
            HashMap<String, String> headers = buildHeaders(userGroup.getGroupCode());
            headers.put("ClientVersion", versionName);
            headers.put("ClientHash", tokenSigner.encrypt());

            response = HttpRequestUtil.post(webAddress, buildParams(), headers);
        } catch (Exception e) {
            e.printStackTrace();
            // A null return makes the JSON parse in onPostExecute throw, which ends in
            // onFailure("").
            return null;
        }

        return response;
    }

    /**
     * The endpoint is read from apiUrls on each call.
     */
    public String getEndpoint() {
        return apiUrls.openAccountCreditInfoUrl;
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);

        String json = (String) response;
        Gson gson;

        if (callback != null) {
            if (getResult2() != null) {
                callback.onFailure(getErrorMessage());
                return;
            }
            try {
                // "Data":{"Row":{"Column": 可能會是JSONObject 或是 JSONObject[]
                JSONObject dataJsonObject = new JSONObject(json).getJSONObject("Result").getJSONObject("Data");

                // Data 下面的 Row 有可能會是陣列List
                boolean isOneRow = dataJsonObject.get("Row") instanceof JSONObject;

                // For example, "Row":{...} is parsed as Gson_CreditInfo and "Row":[{...},{...}] as
                // Gson_CreditInfos. A missing Row makes get throw, which ends in onFailure("").
                if (isOneRow) {
                    gson = new Gson();
                    Gson_CreditInfo gson_CreditInfo = gson.fromJson(json, Gson_CreditInfo.class);

                    if (gson_CreditInfo.getResult().getError() == null) {
                        this.callback.onSuccess(json);
                    } else {
                        // The server's Error Msg is passed on as the failure text.
                        this.callback.onFailure(gson_CreditInfo.getResult().getError().getMsg());
                    }
                } else {
                    gson = new Gson();
                    Gson_CreditInfos gson_CreditInfos = gson.fromJson(json, Gson_CreditInfos.class);

                    if (gson_CreditInfos.getResult().getError() == null) {
                        this.callback.onSuccess(json);
                    } else {
                        this.callback.onFailure(gson_CreditInfos.getResult().getError().getMsg());
                    }
                }
            } catch (Exception e) {
                // A null or non-JSON reply, a missing Result or Data, or a Gson mapping failure
                // gives the callback an empty string.
                this.callback.onFailure("");
            }
        }
    }
}
