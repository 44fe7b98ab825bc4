/*
 * Asks whether an account opening is in progress for the stock user's id number. doInBackground
 * returns the cached getResult2() as a string when present and otherwise posts the id number.
 * onPostExecute reads Result.Data.Row.IsProgress; a non-empty value goes to onSuccess and anything
 * else to onFailure, with Result.Error.Msg as the message when that can be read.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ProgressQueryTask extends BaseApiTask {

    private UserGroup userGroup;
    private UserInfo userInfo;

    public ProgressQueryTask(Context context, TaskCallback callback) {
        super(context, callback);
        userGroup = UserGroup.getInstance();
        // The stock user is resolved once here; doInBackground reads its id number.
        userInfo = userGroup.getStockUser();
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        // A cached result from the base class replaces the network call entirely.
        if (getResult2() != null) {
            return getResult2().toString();
        }

        LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
        p.put("u5", CommonHelper.getLocalIpAddress());
        p.put("u6", CommonHelper.getDeviceCode(context));
        // p1 and p2 are sent empty; only p0 carries the id number.
        p.put("p0", userInfo.idNumber);
        p.put("p1", "");
        p.put("p2", "");

        HashMap<String, String> headers = buildHeaders(null);
        String response = HttpRequestUtil.post(apiUrls.openAccountIdnoUrl, p, headers);
        return response;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        String out = "";
        if (this.callback != null) {
            String response = ((String)result);

            try {
                JSONObject jobj = new JSONObject(response);
                // Any missing level in this path, or a null response, throws and moves to the
                // error branch below.
                String inProgress = jobj.getJSONObject("Result").getJSONObject("Data").getJSONObject("Row").getString("IsProgress");
                // An empty IsProgress counts as failure and reports out while it is still "".
                if (!TextUtils.isEmpty(inProgress)) {
                    out = inProgress;
                    this.callback.onSuccess(out);
                } else {
                    this.callback.onFailure(out);
                }
            } catch(Exception e) {
                // Parses again to look for Result.Error.Msg; if that also fails, the failure
                // message is "".
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONObject jobj1 = jobj.getJSONObject("Result").getJSONObject("Error");
                    out = jobj1.getString("Msg");
                    this.callback.onFailure(out);
                } catch (Exception ex) {
                    this.callback.onFailure("");
                }
            }
        }
    }
}
