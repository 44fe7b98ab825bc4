/*
 * Asks for the account-opening status of an account. execute takes the account and an apply type;
 * the type chooses the market value sent in p1.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

public class StatusQueryTask extends BaseApiTask {

    public StatusQueryTask(Context context, TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
    }


    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        // Needs at least two String arguments and a non-null applyType.
        String account = (String) params[0];
        String applyType = (String) params[1];
        // "A" or "C" selects TSE; anything else selects TFE. For ("123","B") the body is
        // "p1=TFE&p2=123&im=" followed by the device id.
        String key = "p1=" + ((applyType.equals("A") || applyType.equals("C")) ? "TSE" : "TFE");
        key += "&p2=" + account;
        key += "&im=" + CommonHelper.getDeviceId(context);
        return HttpRequestUtil.post(apiUrls.queryOpenAccountUrl, key, buildHeaders(null));


    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object text) {
        super.onPostExecute(text);
        if (callback != null) {
            // Any non-null response, including a server error body, goes to onSuccess, so the
            // caller must inspect it.
            if (text != null) {
                callback.onSuccess(text);
            } else {
                callback.onFailure(text);
            }
        }
    }
}
