/*
 * Queries application progress in mode "I" at the same endpoint that SeqQueryTask uses in mode
 * "U". The response is checked for a server error before it is passed on. onPostExecute looks at
 * Result.Data.Row to choose between the single-record Gson model and the list model. It reports
 * "code:msg" when that model carries an error, and otherwise passes the raw response string.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_MobileProgressCheck;
import com.belvatra.CALOpen.gson.Gson_MobileProgressChecks;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ProgressCheckTask extends BaseApiTask {
    private UserInfo userInfo;
    private UserGroup userGroup;

    public ProgressCheckTask(Context context, TaskCallback callback, UserInfo userInfo) {
        super(context, callback);
        this.context = context;
        this.userInfo = userInfo;
        this.userGroup = UserGroup.getInstance();
    }

    @Override
    public String getMessage() {
        return "查詢中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getUrl();
        String result = null;
        try {
            result = HttpRequestUtil.post(url, buildParams(), buildHeaders(userInfo.groupCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * p1 is empty, so it adds nothing and no device id field is sent. For example, the body is
     * "u0=ACC&u1=GRP&u5=ip&u6=dev&p0=I".
     */
    public String buildParams() {
        String u0 = "u0=" + userInfo.account;
        String u1 = "&u1=" + userGroup.getGroupName();
        String u5 = "&u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(context);
        String p0 = "&p0=I";
        String p1 = "";
        String content = u0 + u1 + u5 + u6 + p0 + p1;
        return content;
    }

    public String getUrl() {
        return apiUrls.mobileBookApplyUrl;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        String response = (String) object;
        if (callback != null) {
            // The base error message takes precedence over parsing the response.
            if (getErrorMessage() != null) {
                callback.onFailure(getErrorMessage());
            } else {
                try {
                    // A JSONObject Row means a single record. Any other Row value, such as an
                    // array, is parsed with the plural model. If Result, Data or Row is missing,
                    // an exception is thrown and the failure is reported with an empty message.
                    Object jsonObject = new JSONObject(response).getJSONObject("Result").getJSONObject("Data").get("Row");
                    if (jsonObject instanceof JSONObject) {
                        Gson gson = new Gson();
                        Gson_MobileProgressCheck aMobileProgressCheck;
                        aMobileProgressCheck = gson.fromJson(response, Gson_MobileProgressCheck.class);
                        if (aMobileProgressCheck.getResult().getError() != null) {
                            String msgError = "";
                            // For example, code "E01" and message "timeout" give "E01:timeout".
                            // The return skips onSuccess.
                            msgError = aMobileProgressCheck.getResult().getError().getCode() + ":" + aMobileProgressCheck.getResult().getError().getMsg();
                            callback.onFailure(msgError);
                            return;
                        }
                    }
                    else {
                        Gson gson = new Gson();
                        Gson_MobileProgressChecks aMobileProgressChecks;
                        aMobileProgressChecks = gson.fromJson(response, Gson_MobileProgressChecks.class);
                        if (aMobileProgressChecks.getResult().getError() != null) {
                            String msgError = "";
                            msgError = aMobileProgressChecks.getResult().getError().getCode() + ":" + aMobileProgressChecks.getResult().getError().getMsg();
                            callback.onFailure(msgError);
                            return;
                        }
                    }

                    // The callback receives the raw response string, not the parsed model.
                    callback.onSuccess(response);
                } catch (Exception e) {

                    callback.onFailure("");
                }
            }
        }
    }
}
