/*
 * Sends a check request for a user and operation code to the consent-check URL, using the same
 * version and hash headers as the signature upload. It sends p0 "I" and no signature fields. The
 * constructor derives a status code from the branch code length and initializes the shared
 * TokenSigner. onPostExecute passes the raw response string to onSuccess, or fails with the base
 * error message or with null.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

public class VersionCheckTask2 extends BaseApiTask {
    private String operationCode;
    private UserInfo userInfo;
    private String appVersion;
    private TokenSigner hashHelper;
    private String statusCode;
    private Context context14;

    public VersionCheckTask2(Context context, TaskCallback callback, String operationCode, UserInfo userInfo) {
        super(context, callback);
        this.context14 = context;
        this.hashHelper = TokenSigner.getInstance();
        this.operationCode = operationCode;
        this.userInfo = userInfo;
        // A four-character branch code is sent as "S", anything else as "F".
        this.statusCode = userInfo.branchCode.length() == 4 ? "S" : "F";

        // A failed version lookup or init is only printed, and appVersion may then be null in the
        // ClientVersion header.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            this.hashHelper.init(this.appVersion, userInfo.accountNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("u0", this.userInfo.accountNo);
        params.put("u1", this.userInfo.idNo);
        params.put("u3", this.userInfo.userName);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(this.context14));
        params.put("im", CommonHelper.getDeviceId(this.context14));
        params.put("p0", "I");
        params.put("p1", this.operationCode);
        // Carries the "S" or "F" status derived in the constructor.
        params.put("p6", this.statusCode);
        return params;
    }

    @Override
    public String getMessage() {
        return "檢核中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getUrl();

        try {
            HashMap headers = buildHeaders(this.userInfo.token);
            headers.put("ClientVersion", this.appVersion);
            // ClientHash comes from the signer that the constructor set up with this user's
            // account number.
            headers.put("ClientHash", this.hashHelper.encrypt());
            return HttpRequestUtil.post(url, buildParams(), headers);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getUrl() {
        return apiUrls.consentCheckUrl;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        long time = System.currentTimeMillis();
        if (this.callback != null) {
            // An error recorded by the base task is checked before the result, so it wins even
            // when a response arrived.
            if (this.getErrorMessage() != null) {
                this.callback.onFailure(this.getErrorMessage());
            } else if (result != null) {
                this.callback.onSuccess(result);
            } else {
                this.callback.onFailure(null);
            }

        }
    }
}
