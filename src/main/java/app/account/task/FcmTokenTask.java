/*
 * Registers or unregisters this device's stored push token for a user with a remote service. The
 * constructor fixes the enabled flag and the action text that goes with it. doInBackground posts
 * the form from buildParams to the device-token URL, and onPostExecute reads Result.Message from
 * the reply. It then reports a success or failure message built from the action text.
 */
package app.account.task;

import android.content.Context;
import android.os.Build;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public final class FcmTokenTask extends BaseApiTask {
    private final String userId;
    private final boolean enabled;
    private String actionText;

    public FcmTokenTask(Context context, TaskCallback callback, String userID, boolean enabled) {
        super(context, callback);
        this.userId = userID;
        this.enabled = enabled;
        // The action text goes into both the success and the failure messages, so the two modes
        // differ only in wording and in parameter f.
        this.actionText = enabled ? "啟用" : "解除";
    }

    private final HashMap<String, String> buildParams() {
        HashMap paramsMap = new HashMap();
        paramsMap.put("a", "CTSSVC-GP");
        paramsMap.put("b", "CTS-" + this.userId);
        String deviceId = CommonHelper.getDeviceId(this.context);
        paramsMap.put("c", deviceId);
        String osVersion = Build.VERSION.RELEASE;
        paramsMap.put("d", osVersion);
        String token = this.prefs.getSecureString("fcm_token");
        paramsMap.put("e", token);
        // Parameter f is "7" when enabling and empty when disabling; all other values are the same
        // in both modes.
        paramsMap.put("f", this.enabled ? "7" : "");
        return paramsMap;
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(Arrays.copyOf(params, params.length));
        HashMap<String, String> paramsMap = this.buildParams();
        String response = HttpRequestUtil.post(this.getUrl(), paramsMap, this.buildHeaders(null));
        // A missing response becomes the empty string, which onPostExecute treats as failure
        // without trying to parse it.
        if (response == null) {
            response = "";
        }

        return response;
    }

    @Override
    public String getMessage() {
        return "處理中";
    }

    public String getUrl() {
        String url = apiUrls.setDeviceTokenUrl;
        return url;
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute( data);
        if (this.callback != null) {
            if ("".equals(data)) {
                this.callback.onFailure(this.actionText + "推播失敗");
            } else {
                try {
                    JSONObject jsonData = new JSONObject(data.toString());
                    JSONObject resultData = jsonData.getJSONObject("Result");
                    String message = resultData.getString("Message").toString();
                    // Success needs an exact match on this message text. Any other message, a
                    // missing key or unparsable JSON all lead to the same failure message.
                    if ("DeviceToken Received".equals(message)) {
                        this.callback.onSuccess("成功" + this.actionText + "推播");
                    } else {
                        this.callback.onFailure(this.actionText + "推播失敗");
                    }
                } catch (Exception e) {
                    this.callback.onFailure(this.actionText + "推播失敗");
                }
            }
        }

    }
}
