/*
 * Uploads a user's signature for a service to the consent-check URL and reports the reply's Data
 * text on success. The constructor reads the app version and initializes the shared TokenSigner
 * with it and the account number. doInBackground later uses that signer for the ClientHash header
 * and for the timestamp inside p2. onPostExecute checks Result.Error first, then Result.Code.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

import org.json.JSONObject;

public class SignatureUploadTask extends BaseApiTask {
    private String serviceType;
    private String channel;
    private String referenceNo;
    private String signature;
    private UserInfo user;
    private String appVersion;
    /**
     * Shared instance from getInstance(), set up in the constructor with the app version and
     * account number.
     */
    private TokenSigner hashHelper;
    private Context context13;

    public SignatureUploadTask(Context context, TaskCallback callback, String serviceType, String channel, String referenceNo, UserInfo user, String signature) {
        super(context, callback);
        this.context13 = context;
        this.hashHelper = TokenSigner.getInstance();
        this.serviceType = serviceType;
        this.channel = channel;
        this.referenceNo = referenceNo;
        this.user = user;
        this.signature = signature;

        // If the version lookup or the init fails, the error is only printed. appVersion may then
        // stay null, and the ClientVersion header carries that null.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            this.hashHelper.init(this.appVersion, user.accountNo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private HashMap<String, String> buildParams(String key0, String key1, String key2) {
        HashMap<String, String> params = new HashMap<>();
        params.put("u0", this.user.accountNo);
        params.put("u1", this.user.idNo);
        params.put("u3", this.user.userName);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(this.context13));
        params.put("im", CommonHelper.getDeviceId(this.context13));
        params.put("p0", "U");
        params.put("p1", this.serviceType);
        // Service "004" carries three extra values.
        if (this.serviceType.equals("004")) {
            params.put("p7", key0);
            params.put("p8", key1);
            params.put("p9", key2);
        }

        // p2 joins the signer's timestamp and the account number with no separator.
        params.put("p2", this.hashHelper.getTimestamp() + this.user.accountNo);
        params.put("p3", this.channel);
        params.put("p4", this.signature);
        params.put("p5", this.referenceNo);
        // Account type "R" is sent as "H", and every other type is sent unchanged.
        params.put("p6", this.user.accountType.equals("R") ? "H" : this.user.accountType);
        params.put("idno", this.user.idNo);
        return params;
    }

    @Override
    public String getMessage() {
        return "簽署中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        // params must hold at least three strings even when the service is not "004". All three
        // are read here before buildParams decides whether to send them.
        String key0 = (String)params[0];
        String key1 = (String)params[1];
        String key2 = (String)params[2];
        String url = getUrl();

        try {
            HashMap headers = buildHeaders(this.user.token);
            headers.put("ClientVersion", this.appVersion);
            headers.put("ClientHash", this.hashHelper.encrypt());
            return HttpRequestUtil.post(url, buildParams(key0, key1, key2), headers);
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
            if (result != null) {
                try {
                    JSONObject resultJson = new JSONObject((String)result).getJSONObject("Result");
                    // An Error object wins over Code: its Msg goes to onFailure and Code is never
                    // read.
                    if (resultJson.optJSONObject("Error") != null) {
                        String errorMsg = resultJson.getJSONObject("Error").getString("Msg");
                        this.callback.onFailure(errorMsg);
                        return;
                    }

                    // Only Code "0" counts as success, and its Data string is passed on. Any other
                    // code, a missing key or bad JSON gives the same fixed failure message.
                    if (resultJson.getString("Code").equals("0")) {
                        String content = resultJson.getString("Data");
                        this.callback.onSuccess(content);
                    } else {
                        this.callback.onFailure("簽署資料傳送失敗");
                    }
                } catch (Exception e) {
                    this.callback.onFailure("簽署資料傳送失敗");
                }
            } else {
                this.callback.onFailure("簽署資料傳送失敗");
            }
        }

    }
}
