/*
 * Posts three caller-supplied values together with the stock user's identity and device fields as
 * a hand-built form string. It then hands the response's Result object to the callback.
 * doInBackground builds the body with buildQuery and posts it with the group code headers.
 * onPostExecute parses the response.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DataSubmitTask extends BaseApiTask {
    private Context context;
    private UserGroup userGroup;
    private UserInfo userInfo;
    private String p0;
    private String p1;
    private String p2;

    public DataSubmitTask(Context context, TaskCallback callback, String p0, String p1, String p2) {
        super(context, callback);
        this.context = context;
        userGroup = UserGroup.getInstance();
        userInfo = userGroup.getStockUser();
        this.p0 = p0;
        this.p1 = p1;
        this.p2 = p2;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }


    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String body = buildQuery();
        String url = getUrl();
        String result = null;
        try {
            result = HttpRequestUtil.post(url, body, buildHeaders(userGroup.getGroupCode()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (callback != null) {
            // TextUtils.isEmpty is used here, so an empty error message counts as no error, not
            // just a null one.
            if(!TextUtils.isEmpty(getErrorMessage())){
                callback.onFailure(getErrorMessage());
            }
            else if (object != null) {
                try {
                    // On success, the callback receives the JSONObject found under "Result", not
                    // the raw string. Invalid JSON or a missing Result key leads to
                    // onFailure(null).
                    JSONObject json = new JSONObject((String)object).getJSONObject("Result");
                    callback.onSuccess(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(null);
                }

            }else{
                callback.onFailure(null);
            }
        }
    }

    /**
     * The values are joined with no encoding step in this method, in a fixed order: u0, u1, u3,
     * u5, u6, p0, p1, p2, im. For example, account "A1" gives a body that starts "u0=A1&u1=".
     */
    public String buildQuery() {
        String u0 = "u0=" + userInfo.account;
        String u1 = "&u1=" + userInfo.custId;
        String u3 = "&u3=" + userInfo.userCode;
        String u5 = "&u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(context);
        String p0 = "&p0=" + this.p0;
        String p1 = "&p1=" + this.p1;
        String p2 = "&p2=" + this.p2;
        String im = "&im=" + CommonHelper.getDeviceId(context);
        String body = u0 + u1 + u3 + u5 + u6 + p0 + p1 + p2 + im;
        return body;
    }

    public String getUrl() {
        return apiUrls.videoSignMsgUrl;
    }

}
