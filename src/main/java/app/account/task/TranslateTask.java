/*
 * Posts a name, a password and an id with device fields to the translation endpoint and passes the
 * result to the callback. The three execute arguments are read in that order and sent as p0, p1
 * and p2.
 */
package app.account.task;

import android.content.Context;
import android.net.Uri;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

public class TranslateTask extends BaseApiTask {
    public TranslateTask(Context context, TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] parms) {
        super.doInBackground(parms);
        String userName = (String) parms[0];
        String userPwd = (String) parms[1];
        String userId = (String) parms[2];


        Object result = null;
        try {
            // No headers are passed. A caught exception leaves result null, which becomes
            // onFailure(null).
            result = HttpRequestUtil.post(getUrl(), buildBody(userName, userPwd, userId), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getMessage() {
        return "翻譯中";
    }

    /**
     * Only the three user values are percent-encoded with Uri.encode, so "a b" becomes "a%20b".
     * The IP and device fields are added as they are.
     */
    public String buildBody(final String u0, final String u1, final String p0){
        String U0 = "p0=" + Uri.encode(u0);
        String U1 = "&p1=" + Uri.encode(u1);
        String P1 = "&p2=" + Uri.encode(p0);
        String U5 = "&u5=" + CommonHelper.getLocalIpAddress();
        String U6 = "&u6=" + CommonHelper.getDeviceCode(context);
        String IM = "&im=" + CommonHelper.getDeviceId(context);
        String content = U0 + U1 + P1 + U5 + U6 + IM;
        return content;
    }

    public String getUrl() {
        return apiUrls.translationNameUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(result != null){
            callback.onSuccess(result);
        }else{
            callback.onFailure(null);
        }
    }

}
