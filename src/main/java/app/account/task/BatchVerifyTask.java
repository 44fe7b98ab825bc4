/*
 * Checks up to two verification codes from an OpenAccountData against openAccountPwdUrl and stops
 * at the first one the server rejects. doInBackground builds the headers and body once, signed
 * through TokenSigner with the version name and the ID number. It sends the first code, and only
 * if that passes does it put the second code into p0 and send again with the same t0 and hash. The
 * Boolean result reaches onPostExecute, which calls onSuccess on true and onFailure on false.
 */
package app.account.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_PS;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BatchVerifyTask extends BaseApiTask {
    private Context context;
    private CALopenApplication application;

    private TaskCallback callback;

    // Constructor
    public BatchVerifyTask(Context context, CALopenApplication application, TaskCallback callback) {
        super(context, callback);
        // Store the callback
        this.callback = callback;
        this.context = context;
        this.application = application;
    }

    /**
     * Returns true only when a response arrives and its parsed Result has no Error, and false when
     * the response is null. A reply that Gson cannot map, or one without Result, throws, and the
     * catch in doInBackground turns that into false.
     */
    private boolean submitAndCheck(HashMap<String, String> body, HashMap<String, String> headers) {
        String response = HttpRequestUtil.post(apiUrls.openAccountPwdUrl, body, headers);

        if (response != null) {
            Gson gson;
            Gson_PS gson_PS;

            gson = new Gson();
            gson_PS = gson.fromJson(response, Gson_PS.class);

            return gson_PS.getResult().getError() == null;
        }

        return false;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        super.doInBackground(params);

        boolean response = false;

        List<String> pCodes;

        // params[0] must be the OpenAccountData and params[1] the channel String. These casts run
        // before the try.
        OpenAccountData accountData = (OpenAccountData) params[0];
        String nID = accountData.idNumber;
        pCodes = accountData.getVerifyCodes();
        String openAccountChannel = (String) params[1];

        // An empty code list returns false without any request, so the callback gets
        // onFailure(false).
        if (pCodes.isEmpty()) {
            return false;
        }

        try {
            // Version name
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String versionName = pi.versionName;

            TokenSigner ds = TokenSigner.getInstance();
            ds.init(versionName, nID);

            // This request carries no group code header.
            HashMap<String, String> headers = buildHeaders(null);
            LinkedHashMap<String, String> body = new LinkedHashMap<>();

            headers.put("clientversion", versionName);
            headers.put("clienthash", ds.encrypt());

            body.put("t0", ds.getTimestamp());
            body.put("u0", accountData.accountCode);
            body.put("u1", "");
            body.put("u3", "");
            body.put("u5", CommonHelper.getLocalIpAddress());
            body.put("u6", CommonHelper.getDeviceCode(context));
            body.put("p0", pCodes.get(0));
            body.put("p1", nID);
            body.put("p2", accountData.branchId);
            body.put("p3", accountData.accountCode);
            body.put("p4", openAccountChannel);

            body.put("im", application.getDeviceInfo());

            // Removing the code just put into p0 moves the next code to index 0. With codes [X,
            // Y], X is sent first, and Y only if X passes. A third or later code is never sent.
            pCodes.remove(0);
            // 先驗證第一隻,過閘後再驗第二隻
            response = this.submitAndCheck(body, headers);

            if (response) {
                // With a single code, a pass on that code alone is the overall result.
                if (!pCodes.isEmpty()) {
                    body.put("p0", pCodes.get(0));
                    pCodes.remove(0);
                    response = this.submitAndCheck(body, headers);
                }
            }
        } catch (Exception e) {
            // any error leaves the codes unverified
            response = false;
        }

        return response;
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        Boolean result = (Boolean) response;
        if (callback != null) {
            if (result) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(result);
            }
        }
    }
}
