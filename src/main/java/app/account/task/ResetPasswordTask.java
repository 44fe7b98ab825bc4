/*
 * Asks the server to set or reset a password, with no dialog shown. The body is a form-style
 * string from buildBody, posted with ComToken headers only. onPostExecute parses the reply with
 * Gson: a ReturnCode of "Y" is a success, an Error object becomes the failure message, and any
 * other outcome, including an empty or unparseable reply, ends in onFailure("").
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_ResetPWD;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class ResetPasswordTask extends BaseApiTask {

    private String userId;
    private String prefix;
    private String suffix;
    private String phone;
    private Context appContext;

    public ResetPasswordTask(Context context, String userId, String prefix, String suffix, String phone, TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
        appContext = context;
        this.userId = userId;
        this.prefix = prefix;
        this.suffix = suffix;
        this.phone = phone;
        // No dialog is shown for this request.
        showProgress = false;

    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String params2 = buildBody();
        String url = getResetUrl();
        try {
            String result = HttpRequestUtil.post(url, params2, buildHeaders(null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Values are appended as given. p0 is "S" when prefix has exactly four characters, otherwise
     * "F"; prefix "1234" with suffix "567" gives u0=1234-567 and p0=S.
     */
    public String buildBody() {
        return new StringBuilder()
                .append("u0=" + prefix + "-" + suffix)
                .append("&u1=" + userId)
                .append("&u5=" + CommonHelper.getLocalIpAddress())
                .append("&u6=" + CommonHelper.getDeviceCode(appContext))
                .append("&p0=" + (prefix.length() == 4 ? "S" : "F"))
                .append("&p1=" + userId)
                .append("&p2=" + phone)
                .append("&im=" + CommonHelper.getDeviceId(appContext))
                .toString();
    }

    public String getResetUrl() {
        return apiUrls.settingPwdUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        String result = (String) o;
        if (callback != null) {
            // A null or empty reply skips parsing; parseResult also returns null when Gson cannot
            // read the text.
            Gson_ResetPWD gson = TextUtils.isEmpty(result) ? null : parseResult(result);
            if (gson != null && gson.getResult() != null) {
                String suc = "";
                if (gson.getResult().getData() != null && gson.getResult().getData().getRow() != null)
                    suc = gson.getResult().getData().getRow().getReturnCode();
                // Only an exact, case-sensitive "Y" counts as success.
                if (!TextUtils.isEmpty(suc) && suc.equals("Y")) {
                    callback.onSuccess("");
                    return;
                } else if (gson.getResult().getError() != null) {
                    // Msg and ExtraMsg are joined on a new line, e.g. "A\nB"; with no ExtraMsg
                    // only Msg is sent.
                    String error = gson.getResult().getError().getExtraMsg();
                    String error1 = gson.getResult().getError().getMsg();
                    if (!TextUtils.isEmpty(error)) {
                        callback.onFailure(error1 + "\n" + error);
                    } else {
                        callback.onFailure(error1);
                    }
                    return;
                }
            }
            // Reached when there is no parsed result, or neither a "Y" code nor an Error.
            callback.onFailure("");
        }
    }

    private static Gson_ResetPWD parseResult(String result) {
        try {
            return new Gson().fromJson(result, Gson_ResetPWD.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
