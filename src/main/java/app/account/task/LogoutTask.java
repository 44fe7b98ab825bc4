/*
 * Ends the current session by sending the stored ComToken as a header to the expired-login URL
 * with an empty body. It then reports whether the reply's Result flag was true. Both callbacks
 * receive null, so callers learn only success or failure.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LogoutTask extends BaseApiTask {
    public LogoutTask(Context context, TaskCallback callback) {
        super(context, callback);
    }

    @Override
    public String getMessage() {
        return "登出中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground( Arrays.copyOf(params, params.length));
        Map<String, String> headersToken = new HashMap();
        String comToken = this.prefs.getSecureString("ComToken");
        // The token is copied into the header map first, so removing it from preferences on the
        // next line does not change this request.
        headersToken.put("ComToken", comToken);
        // The stored token is cleared before the logout request is sent.
        this.prefs.removeAll("ComToken");
        return HttpRequestUtil.post(getUrl(), "", headersToken);
    }

    public String getUrl() {
        String url = apiUrls.expiredLoginUrl;
        return url;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        try {
            // A null result calls onFailure(null).
            if (result != null) {
                // Success needs a JSON body whose Result is the boolean true. A false value,
                // non-JSON text or a missing key all lead to onFailure(null).
                boolean isSuccess = (new JSONObject((String) result)).getBoolean("Result");
                if (isSuccess) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    } else {
                        return;
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    } else {
                        return;
                    }
                }
            } else if (callback != null) {
                callback.onFailure(null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }
}
