/*
 * Submits a record update (p0 "U") for a user at the book-apply endpoint and returns the SEQ value
 * from the response. doInBackground posts buildParams with the user's group code headers.
 * onPostExecute pulls Result.Data.Row.SEQ and reports an empty value or any parse error as
 * onFailure("").
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.RecordBean;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SeqQueryTask extends BaseApiTask {
    private UserInfo userInfo;
    private RecordBean recordBean;
    private UserGroup userGroup;

    public SeqQueryTask(Context context, TaskCallback callback, UserInfo userInfo, RecordBean recordBean) {
        super(context, callback);
        this.context = context;
        this.userInfo = userInfo;
        this.recordBean = recordBean;

        userGroup = UserGroup.getInstance();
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

    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("u0", userInfo.account);
        params.put("u1", userGroup.getGroupName());
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(context));
        params.put("p0", "U");
        params.put("p1", recordBean.code);
        params.put("p2", recordBean.name);
        params.put("p3", recordBean.type);
        // The group name is sent twice, as both u1 and p4.
        params.put("p4", userGroup.getGroupName());
        params.put("p5", recordBean.status);
        params.put("p6", recordBean.remark);
        return params;
    }

    public String getUrl() {
        return apiUrls.mobileBookApplyUrl;
    }
    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        String response = (String) object;
        if (callback != null) {
            if (getErrorMessage() != null) {
                callback.onFailure(getErrorMessage());
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    // Row must be a JSON object here. An array or a missing key throws, and the
                    // catch below reports an empty message.
                    String seqCode = json.getJSONObject("Result").getJSONObject("Data").getJSONObject("Row").getString("SEQ");
                    if (!TextUtils.isEmpty(seqCode)) {
                        callback.onSuccess(seqCode);
                    }
                    else {
                        callback.onFailure("");
                    }
                } catch (Exception e) {

                    callback.onFailure("");
                }
            }
        }
    }
}
