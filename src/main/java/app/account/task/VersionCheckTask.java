/*
 * Checks the app version against the server without a dialog. It posts a fixed product value and
 * the device id resolved from preferences, then passes the raw reply to onSuccess, or null to
 * onFailure when the request throws.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

public class VersionCheckTask extends BaseApiTask {

    public VersionCheckTask(Context context, TaskCallback callback) {
        super(context, callback);
        this.context = context;
        showProgress = false;

    }

    @Override
    public String getMessage() {
        return "版本檢查中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getVersionUrl();
        // Resolves the device id the same way the base constructor does for deviceId.
        String params2 = "pt=gopen&im=" + CommonHelper.resolveDeviceId(prefs);
        try {
            String result = HttpRequestUtil.post(url, params2, buildHeaders(null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getVersionUrl() {
        return apiUrls.versionCheckUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (callback != null) {
            if (o == null) {
                callback.onFailure(null);
            } else {
                callback.onSuccess(o);
            }
        }
    }
}
