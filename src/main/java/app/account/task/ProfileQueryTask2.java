/*
 * Posts the device's IP, device code and id with an empty p0 to the bank query endpoint. It
 * returns the raw response, and a null response becomes onFailure(null). Progress is shown while
 * the request runs.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

public class ProfileQueryTask2 extends BaseApiTask {
    public ProfileQueryTask2(Context context, TaskCallback taskCallback) {
        super(context,taskCallback);
        this.callback = taskCallback;
        this.showProgress = true;
    }
    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        String u5 = "u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(context);
        // The p0 key is sent with an empty value, so the key is present but blank.
        String p0 = "&p0=";
        String im = "&im=" + CommonHelper.getDeviceId(context);
        String content = u5 + u6 + p0 + im;
        return HttpRequestUtil.post(apiUrls.queryBankUrl, content,buildHeaders(null));
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (object != null) {
            if (callback != null) {
                callback.onSuccess(object);
            }
        } else {
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }
}
