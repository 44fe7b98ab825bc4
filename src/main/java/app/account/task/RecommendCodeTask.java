/*
 * Fetches the recommend code for the current stock user of the shared UserGroup. doInBackground
 * either reuses a value from getResult2() or posts group, device and account details to the
 * recommend URL. onPostExecute reads Result.Data.Row.RECOMMENDCODE and passes it to onSuccess.
 * Otherwise it calls onFailure with the base error message or an empty string.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class RecommendCodeTask extends BaseApiTask {
    private UserInfo userInfo;
    private UserGroup userGroup;

    public RecommendCodeTask(Context context, TaskCallback callback) {
        super(context, callback);
        this.userGroup = UserGroup.getInstance();
        this.userInfo = this.userGroup.getStockUser();
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        // When getResult2() is non-null its string form is returned as the response, and no
        // request is sent.
        if (this.getResult2() != null) {
            return this.getResult2().toString();
        } else {
            String url = this.getUrl();
            LinkedHashMap paramData = new LinkedHashMap();
            // The group name is sent twice, as u0 and as p0.
            paramData.put("u0", this.userGroup.getGroupName());
            paramData.put("u5", CommonHelper.getLocalIpAddress());
            paramData.put("u6", CommonHelper.getDeviceCode(this.context));
            paramData.put("p0", this.userGroup.getGroupName());
            paramData.put("p1", this.userInfo.branchCode);
            // accountNo must contain a hyphen, and the piece after the first hyphen is sent; for
            // example "12-3456" gives "3456".
            paramData.put("p2", this.userInfo.accountNo.split("-")[1]);
            paramData.put("im", CommonHelper.getDeviceId(this.context));

            try {
                String data = HttpRequestUtil.post(url, paramData, this.buildHeaders(this.userInfo.token));
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public String getMessage() {
        return "取得中";
    }

    public String getUrl() {
        return apiUrls.recommendUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        String data = (String)result;
        // An error recorded by the base task takes priority over parsing the response.
        if (this.getErrorMessage() != null) {
            this.callback.onFailure(this.getErrorMessage());
        } else {
            try {
                JSONObject resultObj = (new JSONObject(data)).getJSONObject("Result");
                JSONObject dataObj = resultObj.getJSONObject("Data");
                if (dataObj != null) {
                    // A missing Row makes rowObj null and the next call throws, which the catch
                    // turns into onFailure(""). A missing RECOMMENDCODE instead yields an empty
                    // code, which is passed to onSuccess.
                    JSONObject rowObj = dataObj.optJSONObject("Row");
                    String recommendCode = rowObj.optString("RECOMMENDCODE");
                    this.callback.onSuccess(recommendCode);
                } else {
                    this.callback.onFailure("");
                }
            } catch (Exception e) {
                this.callback.onFailure("");
            }

        }
    }
}
