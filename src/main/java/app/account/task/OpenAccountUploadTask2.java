/*
 * Uploads an account-opening payload to the log URL, signed when an account number is present. The
 * constructors store the account data and payload, read the app version and initialise the
 * TokenSigner with it and the account number; they differ in progress display, message and open
 * type. doInBackground posts the form once and, when a second account type is set, posts the same
 * form again with p4 and the signature refreshed. onPostExecute passes whatever came back,
 * including null, to onSuccess.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class OpenAccountUploadTask2 extends BaseApiTask {

    private OpenAccountData accountData;
    private String payload;

    /**
     * Shown through getMessage; only the constructor taking a message replaces it.
     */
    private String message = "開戶資料傳送中";
    /**
     * Sent as p2; only the constructor taking an open type replaces this default.
     */
    private String openType = "OPEN_ACCOUNT";
    private TokenSigner clientSecurity;
    private String clientVersion;
    private HashMap<String, String> headers;

    /**
     * Reads the version and calls init on the signer through the constructor below.
     */
    public OpenAccountUploadTask2(Context context, TaskCallback callback, String openType, OpenAccountData accountData, String payload) {
        this(context, callback, accountData, payload);
        // Set after the delegated constructor returns, which does not touch showProgress itself.
        showProgress = false;
        this.openType = openType;
    }

    public OpenAccountUploadTask2(Context context, TaskCallback callback, OpenAccountData accountData, String payload) {
        super(context, callback);
        this.callback = callback;
        this.accountData = accountData;
        this.payload = payload;

        clientSecurity = TokenSigner.getInstance();
        // Any failure here, including a missing account data object, is swallowed, leaving
        // clientVersion null and the signer uninitialised for this account.
        try {
            PackageInfo info;

            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName;
            clientSecurity.init(clientVersion, accountData.accountNumber);
        } catch(Exception e) {

        }
    }

    /**
     * Repeats the signer setup of the constructor above, turns the progress display off and keeps
     * the default open type.
     */
    public OpenAccountUploadTask2(Context context, TaskCallback callback, OpenAccountData accountData, String payload, String message) {
        super(context, callback);
        this.callback = callback;
        this.accountData = accountData;
        this.payload = payload;
        showProgress = false;
        this.message = message;

        clientSecurity = TokenSigner.getInstance();
        try {
            PackageInfo info;

            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName;
            clientSecurity.init(clientVersion, accountData.accountNumber);
        } catch(Exception e) {

        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        // An empty payload sends nothing and returns null, which onPostExecute still passes to
        // onSuccess.
        if (TextUtils.isEmpty(payload)) {
            return null;

        }

        String response;
        // A LinkedHashMap keeps insertion order; the same map is reused for the second request,
        // where put on p4 and T0 replaces the values without moving the keys.
        LinkedHashMap<String, String> p = new LinkedHashMap<>();
        p.put("u0", accountData.accountNumber);
        p.put("u1", accountData.branchCode);
        p.put("u5", CommonHelper.getLocalIpAddress());
        p.put("u6", CommonHelper.getDeviceCode(context));
        p.put("p0", "U");
        p.put("p1", accountData.brokerCode);
        p.put("p2", openType);
        p.put("p3", payload);
        p.put("p4", accountData.accountType);
        p.put("im", CommonHelper.getDeviceId(context));

        headers = buildHeaders(null);
        // Without an account number the request goes out with base headers only and no T0.
        if (!TextUtils.isEmpty(accountData.accountNumber)) {
            p.put("T0", clientSecurity.getTimestamp());
            headers.put("ClientVersion", clientVersion);
            headers.put("ClientHash", clientSecurity.encrypt());
        }
        response = HttpRequestUtil.post(apiUrls.logUrl, p, headers);

        // a second account type is uploaded in a further request
        if (!TextUtils.isEmpty(accountData.secondAccountType)) {
            // All fields except p4 (and T0 when signed) stay as they were in the first request.
            p.put("p4", accountData.secondAccountType);
            if (!TextUtils.isEmpty(accountData.accountNumber)) {
                // init runs again before the timestamp and hash are read for the second request,
                // and the headers are rebuilt so the first ClientHash is not sent twice; with no
                // account number the first request's headers are reused.
                clientSecurity.init(clientVersion, accountData.accountNumber);
                p.put("T0", clientSecurity.getTimestamp());

                headers = buildHeaders(null);
                headers.put("ClientVersion", clientVersion);
                headers.put("ClientHash", clientSecurity.encrypt());
            }

            // The second response is returned unless the first request got no answer, whose
            // failure is kept.
            String secondResponse = HttpRequestUtil.post(apiUrls.logUrl, p, headers);
            if (response != null) {
                response = secondResponse;
            }
        }

        return response;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Every result reaches onSuccess, null included; there is no failure path.
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }
}
