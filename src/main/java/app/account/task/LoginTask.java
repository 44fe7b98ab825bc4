/*
 * Logs in with an id and password taken from a caller-supplied table, posts them with device info,
 * and passes the raw response to the callback. No group code exists yet, so the headers are built
 * with a null one.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class LoginTask extends BaseApiTask {
    private Context context;
    private Hashtable<String, String> data;
    private Boolean loginWithFingerprint;

    public LoginTask(Context context, TaskCallback callback, Hashtable<String, String> data, boolean loginWithFingerprint) {
        super(context, callback);
        this.context = context;
        this.data = data;
        this.loginWithFingerprint = loginWithFingerprint;
    }

    /**
     * The id and password are read from data by key. A missing key puts a null value into the map.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        // p0 is always "0" and enableHK is always "1". p5 carries loginWithFingerprint as "1" or "0".
        params.put("p0", "0");
        // p1 : 身份證號
        params.put("p1", data.get("CTBCID"));
        //p2 : 密碼
        params.put("p2", data.get("CTBCPW"));
        // p3 : ip
        params.put("p3", CommonHelper.getLocalIpAddress());
        params.put("p4", CommonHelper.getDeviceCode(context));
        params.put("p5", loginWithFingerprint ? "1" : "0");
        params.put("enableHK", "1");
        // The device id comes from resolveDeviceId with the inherited prefs, unlike the other
        // tasks, which use getDeviceId with a context.
        params.put("im", CommonHelper.resolveDeviceId(prefs));
        return params;

    }

    @Override
    public String getMessage() {
        return "登入中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getUrl();
        String result = null;

        try {
            result = HttpRequestUtil.post(url, buildParams(), buildHeaders(null));
        } catch (Exception e) {
            // A caught exception leaves result null, and onPostExecute reports that as
            // onFailure(null).
            e.printStackTrace();
        }
        return result;
    }

    public String getUrl() {
        return apiUrls.loginUrl;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        long end = System.currentTimeMillis();
        if (callback != null) {
            // Only a null response counts as failure here. The base error message is not
            // consulted.
            if (object == null) {
                callback.onFailure(null);
            } else {
                callback.onSuccess(object);
            }
        }
    }
}
