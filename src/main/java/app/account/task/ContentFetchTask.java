/*
 * Fetches a content list for the group's first user, posting identity, device and timestamp fields
 * with client version and client hash headers. The constructor resolves the user and initializes
 * the shared TokenSigner singleton with the app version and the user's account. doInBackground
 * then takes the hash and the timestamp from that same signer. onPostExecute treats a null
 * response as a failure and reports the base error message.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

/**
 * 取得內容
 */
public class ContentFetchTask extends BaseApiTask {

    private UserGroup userGroup;
    private UserInfo userInfo;
    private String action;
    private TokenSigner clientHelper;
    private String appVersion;
    private Context context;

    public ContentFetchTask(Context context, TaskCallback callback, String action) {
        super(context, callback);
        this.context = context;
        userGroup = UserGroup.getInstance();
        clientHelper = TokenSigner.getInstance();
        this.action = action;
        userInfo = userGroup.getFirstUser();
        // An action of "R" is sent as "H", and any other value passes through unchanged. A null
        // action throws here in the constructor.
        if (this.action.equals("R")) {
            this.action = "H";
        }
        // If the package lookup fails, appVersion stays null and the signer is not initialized.
        // The exception is only printed, and the task can still be executed.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            clientHelper.init(appVersion, userInfo.account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getMessage() {
        return "取得內容中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getUrl();
        String result = null;
        try {
            // The headers are built from the group code of the singleton group, and two client
            // headers are added to them. The parameters are built afterwards, when post is called.
            HashMap<String, String> headers = buildHeaders(this.userGroup.getGroupCode());
            headers.put("ClientVersion", appVersion);
            headers.put("ClientHash", clientHelper.encrypt());
            result = HttpRequestUtil.post(url, buildParams(), headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This is a plain HashMap, so key order is not preserved. The group name goes in p1 and the
     * possibly remapped action in p2.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("p1", this.userGroup.getGroupName());
        params.put("p2", this.action);
        params.put("u0", this.userInfo.account);
        params.put("u1", this.userInfo.custId);
        params.put("u3", this.userInfo.userCode);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(this.context));
        params.put("im", CommonHelper.getDeviceId(this.context));
        params.put("T0", clientHelper.getTimestamp());
        return params;
    }

    public String getUrl() {
        return apiUrls.consentListUrl;
    }


    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        long end = System.currentTimeMillis();
        if (callback != null) {
            if (object == null) {
                callback.onFailure(getErrorMessage());
            } else {
                callback.onSuccess(object);
            }
        }
    }
}
