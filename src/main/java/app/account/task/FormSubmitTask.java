/*
 * Sends one step of an application form to the user-step endpoint. execute takes seven strings in
 * a fixed order, which become request fields along with the constructor's apply type and channel
 * and details of the device. The raw response goes only to the base onPostExecute, which records
 * any server error; this class defines no callback handling of its own.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.LinkedHashMap;

public class FormSubmitTask extends BaseApiTask {

    private String applyType;
    /**
     * The constructor always overwrites this with its channel argument.
     */
    private String channel = "C";
    private Context appContext;

    public FormSubmitTask(Context context, TaskCallback callback, String applyType, String channel) {
        super(context, callback);
        appContext = context;
        showProgress = true;
        this.applyType = applyType;
        this.channel = channel;
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        String result = "";
        try {

            // Arguments in order are step, id, phone, name, rate, memo and bid. Fewer than seven,
            // or a non-String, throws and ends in the catch, which returns "".
            String step = (String) params[0];
            String idNo = (String) params[1];
            String callBack = (String) params[2];
            String chinese = (String) params[3];
            String rate = (String) params[4];
            String memo = (String) params[5];
            String bid = (String) params[6];

            String url = apiUrls.userStepUrl;
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("Step", step);
            map.put("id", idNo);
            map.put("Tel", callBack);
            map.put("Name", chinese);
            // Rate, Memo and Bid are left out of the request when null or empty.
            if (!TextUtils.isEmpty(rate)) map.put("Rate", rate);
            if (!TextUtils.isEmpty(memo)) map.put("Memo", memo);
            if (!TextUtils.isEmpty(bid)) map.put("Bid", bid);
            map.put("At", applyType);
            map.put("Ot", channel);
            map.put("Cid", CommonHelper.getDeviceCode(appContext));
            map.put("version", CommonHelper.getVersionName(appContext));
            map.put("im", CommonHelper.getDeviceId(appContext));
            String params1 = HttpRequestUtil.post(url, map, buildHeaders(null));
            return params1;
        } catch (Exception e) {

        }
        // An empty string fails to parse in the base onPostExecute, so result stays unchanged.
        return result;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }
}
