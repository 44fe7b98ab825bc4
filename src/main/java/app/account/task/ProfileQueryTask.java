/*
 * Posts a profile query for an account and type to riskAccountUrl, using the UserGroup group code
 * as the bearer token. onPostExecute reports a recorded server error first, then passes any
 * non-null response raw to onSuccess, and otherwise calls onFailure.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.HashMap;

public class ProfileQueryTask extends BaseApiTask {

    private UserGroup userGroup;
    private String account;
    private String type;

    public ProfileQueryTask(Context context, CALopenApplication application, TaskCallback callback, String account, String type) {
        super(context, callback);
        this.callback = callback;
        this.account = account;
        this.type = type;
        userGroup = UserGroup.getInstance();
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        HashMap<String, String> map = new HashMap<>();
        map.put("u0", account);
        map.put("u5", CommonHelper.getLocalIpAddress());
        map.put("u6", CommonHelper.getDeviceCode(context));
        map.put("p0", type);
        map.put("p1", "0");
        map.put("im", CommonHelper.getDeviceId(context));
        // Fields go in a HashMap, so their order follows HashMap iteration, not insertion.
        return HttpRequestUtil.post(getProfileUrl(), map, buildHeaders(userGroup.getGroupCode()));
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    public String getProfileUrl() {
        return apiUrls.riskAccountUrl;
    }

    @Override
    protected void onPostExecute(Object text) {
        super.onPostExecute(text);
        if (callback != null) {
            if (getErrorMessage() != null) {
                callback.onFailure(getErrorMessage());
            } else if (text != null) {
                callback.onSuccess(text);
            } else {
                // Reached only with a null response and no recorded error, so getErrorMessage
                // returns null here and onFailure receives null.
                callback.onFailure(getErrorMessage());
            }
        }
    }

}
