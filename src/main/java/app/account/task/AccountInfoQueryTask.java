/*
 * Queries account information for the first user in the UserGroup, signing the request with a
 * TokenSigner. The constructor reads the app's version name and initialises the signer with it and
 * the given account; doInBackground then builds the query, which carries the signer's timestamp as
 * T0, adds version and hash headers, and sends a GET. onPostExecute reports a stored error message
 * first, then the raw response or a null failure.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

public class AccountInfoQueryTask extends BaseApiTask {

    private UserGroup userGroup;
    private UserInfo userInfo;
    private Context context8;
    private String userIdParam;

    private TokenSigner tokenSigner;
    private String clientVersion;

    public AccountInfoQueryTask(Context context, TaskCallback callback, String account) {
        super(context, callback);
        // Kept in its own field because buildQueryString needs a Context for the device code and
        // device id.
        context8 = context;
        userGroup = UserGroup.getInstance();
        tokenSigner = TokenSigner.getInstance();
        userInfo = userGroup.getFirstUser();

        this.userIdParam = account;

        // If the package lookup or init throws, the trace is printed, clientVersion stays null and
        // the signer is not initialised for this account.
        try {
            PackageInfo info;
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName;

            tokenSigner.init(clientVersion, account);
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
        // The query is built before the headers, so T0 is read from the signer before encrypt()
        // produces ClientHash.
        String query = buildQueryString();

        try {
            // Headers carry the group code rather than a user token; any exception in this block
            // makes the task return null.
            HashMap<String, String> headers = buildHeaders(userGroup.getGroupCode());
            headers.put("ClientVersion", clientVersion);
            headers.put("ClientHash", tokenSigner.encrypt());

            String response = HttpRequestUtil.get(getUrl(), query, headers);
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String buildQueryString() {
        String u0 = "u0=" + this.userIdParam;
        String u1 = "&u1=" + userInfo.idNumber;
        // Only memberCode goes through Uri.encode; the other values are inserted as they are.
        String u3 = "&u3=" + Uri.encode(userInfo.memberCode);
        String u5 = "&u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(context8);
        String p0 = "&P0=1";
        String p1 = "&IDNO=" + userInfo.idNumber;
        String im = "&im=" + CommonHelper.getDeviceId(context8);
        String t0 = "&T0=" + tokenSigner.getTimestamp();

        String str = u0 + u1 + u3 + u5 + u6 + p0 + p1 + im + t0;
        return str;
    }

    public String getUrl() {
        return apiUrls.fqueryAccountUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        System.currentTimeMillis();

        // A stored error message takes precedence; otherwise a null result gives onFailure(null).
        if (this.callback != null) {
            if (getErrorMessage() != null) {
                this.callback.onFailure(this.getErrorMessage());
            } else {
                if (result != null) {
                    this.callback.onSuccess(result);
                } else {
                    this.callback.onFailure(null);
                }
            }
        }
    }

}
