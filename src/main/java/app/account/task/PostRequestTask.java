/*
 * Posts a check request for a user id with a code and a remark, then reads the JSON answer.
 * onPostExecute looks for Result.Error: when present its Code goes to onFailure, when absent the
 * raw response goes to onSuccess, and an empty response or a parse failure gives onFailure("").
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PostRequestTask extends BaseApiTask {
    private String userId;
    private String code;
    private String remark;
    private Context context6;
    public PostRequestTask(Context context, String uid, String code, String remark, TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
        context6 = context;
        userId = uid;
        this.code = code;
        this.remark = remark;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        try {
            // getParams runs inside the try, so a null code or any other exception becomes a null
            // result.
            String response = HttpRequestUtil.post(getUrl(), getParams(), this.buildHeaders(null));
            return response;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("u1", this.userId);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(context6));
        // The code's length picks the type: "1234" has four characters and gives "A", while
        // "12345" gives "F".
        params.put("p1", (code.length() == 4)? "A": "F");
        params.put("p2", code);
        params.put("p3", this.remark);
        params.put("im", CommonHelper.getDeviceId(context6));
        return params;
    }

    public String getUrl() {
        return apiUrls.queryAccountCheckUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        String out;
        if (this.callback != null) {
            String response = ((String) result);
            if (!TextUtils.isEmpty(response)) {
                try{
                    JSONObject jobj = new JSONObject(response);
                    // A response without a Result object throws here and ends in onFailure("").
                    JSONObject	jobj1 = jobj.getJSONObject("Result");
                    // optJSONObject returns null when Error is absent, which is taken as success.
                    JSONObject	jobj2 = jobj1.optJSONObject("Error");

                    if (jobj2 != null) {
                        // An Error without a Code string throws, so the catch reports
                        // onFailure("") instead.
                        out = jobj2.getString("Code");
                        if (this.callback != null) {
                            this.callback.onFailure(out);
                        }
                    } else {
                        out = null;
                        if (this.callback != null) {
                            this.callback.onSuccess(response);
                        }
                    }
                }catch (Exception e){
                    out = "";
                    if (this.callback != null) {
                        this.callback.onFailure(out);
                    }
                }
            }else{
                // A null or empty response is reported as onFailure("").
                out = "";
                this.callback.onFailure(out);
                return;
            }
        }
    }
}
