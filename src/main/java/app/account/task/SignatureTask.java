/*
 * Posts a consent signature for one user, with a source code and id, to consentUrl. The
 * constructor reads the app version name and initialises the TokenSigner singleton with it and the
 * user's account. doInBackground adds ClientVersion and a ClientHash from the signer to the bearer
 * headers and sends the fields from buildParams, including the signer's timestamp. onPostExecute
 * always gives the callback the account; only the choice of onSuccess or onFailure tells the
 * outcome.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

import org.json.JSONObject;

public class SignatureTask extends BaseApiTask {
    private String sourceCode;
    private String sourceId;
    private UserInfo userInfo;
    private Context appContext;
    private String versionName;
    private TokenSigner signer;

    public SignatureTask(Context context, TaskCallback callback, String sourceCode, String sourceId, UserInfo userInfo) {
        super(context, callback);

        appContext = context;
        signer = TokenSigner.getInstance();
        this.sourceCode = sourceCode;
        this.sourceId = sourceId;
        this.userInfo = userInfo;
        // If the package lookup throws, versionName stays null and init is not called for this
        // account.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            signer.init(versionName,userInfo.account);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getMessage() {
        return "簽署中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        try {

            HashMap<String, String> headers = buildHeaders(userInfo.accessToken);
            headers.put("ClientVersion", versionName);
            headers.put("ClientHash", signer.encrypt());

            String url = getSignUrl();
            HashMap<String, String> paramsPost = buildParams();
            String result = HttpRequestUtil.post(url, paramsPost, headers);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * p0 is fixed at "U"; p1 is the current group name from UserGroup and T0 is the signer's
     * timestamp.
     */
    public HashMap<String, String> buildParams() {
        HashMap<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("p0", "U");
        paramPost.put("u0", userInfo.account);
        paramPost.put("u1", userInfo.idNo);
        paramPost.put("u3", userInfo.userName);
        paramPost.put("u5", CommonHelper.getLocalIpAddress());
        paramPost.put("u6", CommonHelper.getDeviceCode(appContext));
        paramPost.put("p1", UserGroup.getInstance().getGroupName());
        paramPost.put("p2", sourceCode);
        paramPost.put("p3", sourceId);
        paramPost.put("IDNO", userInfo.idNo);
        paramPost.put("im", CommonHelper.getDeviceId(appContext));
        paramPost.put("T0", signer.getTimestamp());
        return paramPost;
    }


    public String getSignUrl() {
        return apiUrls.consentUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        long endTime = System.currentTimeMillis();
        if (callback != null) {
            if (o != null) {
                try {
                    // Non-JSON text, a missing Result or a missing Code throws and is reported as
                    // a failure.
                    JSONObject result = new JSONObject((String) o).getJSONObject("Result");
                    if (result.optJSONObject("Error") != null) {
                        callback.onFailure(userInfo.account);
                    } else {
                        String code = result.getString("Code");
                        // Success needs no Error and a Code equal to the string "0".
                        if (code.equals("0")) {
                            callback.onSuccess(userInfo.account);
                        } else {
                            callback.onFailure(userInfo.account);
                        }
                    }
                } catch (Exception e) {
                    callback.onFailure(userInfo.account);
                }

            } else {
                callback.onFailure(userInfo.account);
            }
        }
    }
}
