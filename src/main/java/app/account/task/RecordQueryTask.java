package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

/**
 * Posts a record query for one account number and hands the raw response to the callback, or calls
 * onFailure(null) when it is null.
 */
public class RecordQueryTask extends BaseApiTask {
    String accountNo;
    public RecordQueryTask(Context context, String accountNo, TaskCallback taskCallback) {
        super(context,taskCallback);
        this.callback = taskCallback;
        this.accountNo = accountNo;
        this.showProgress = true;
    }
    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        String u5 = "u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(context);
        // p0 is sent empty and p1 is fixed to "N". The variable named p3 actually carries the im
        // key. For example, accountNo "123" gives "...&p0=&p1=N&p2=123&im=...".
        String p0 = "&p0=";
        String p1 = "&p1=N";
        String p2 = "&p2=" + accountNo;
        String p3 = "&im=" + CommonHelper.getDeviceId(context);
        String content = u5 + u6 + p0 + p1 + p2 + p3;
        return HttpRequestUtil.post(apiUrls.ctbcBankUrl, content,buildHeaders(null));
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
