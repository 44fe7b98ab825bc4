/*
 * Sends the device's current time to the server time-difference endpoint, with no dialog, and
 * passes the raw reply to onSuccess, or null to onFailure when the request throws.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.utils.HttpRequestUtil;

public class TimeSyncTask extends BaseApiTask {

    public TimeSyncTask(Context context, TaskCallback callback) {
        super(context, callback);
        showProgress = false;
    }

    @Override
    public String getMessage() {
        return "對時中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getTimeSyncUrl();
        // The time in milliseconds is read on the background thread just before the post.
        String params2 = "time=" + System.currentTimeMillis();
        try {
            String result = HttpRequestUtil.post(url, params2, buildHeaders(null));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTimeSyncUrl() {
        return apiUrls.serverTimeDiffUrl;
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
