/*
 * Posts an open-account request for a user to the open-account URL and reports whether the reply
 * carries an error. The two constructors differ in how the branch is given. One takes a hyphenated
 * branch id and keeps the part before the first hyphen; the other takes the branch code as is,
 * together with a token. doInBackground builds the form from the product type, request type and
 * device details. onPostExecute parses the reply into one of two Gson models, depending on whether
 * Data.Row is an object or an array.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2s;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class RequestTask extends BaseApiTask {
    private TaskCallback callback8;
    private UserGroup userGroup;
    /**
     * Both constructors overwrite these defaults.
     */
    private String productType = "A";
    private String requestType = "C";
    private String branchCode = "6160";
    /**
     * Set only by the second constructor. With the first constructor it stays null, and a type "C"
     * request then carries null in p15.
     */
    private String paramToken = null;
    private Context context12;

    public RequestTask(Context context, TaskCallback callback, String productType, String requestType, String branchId, boolean showProgress) {
        super(context, callback);
        this.callback8 = callback;
        this.context12 = context;
        this.productType = productType;
        this.requestType = requestType;
        // Keeps the text before the first hyphen, so "1234-5" becomes "1234"; an id with no hyphen
        // is kept whole.
        this.branchCode = branchId.split("-")[0];
        this.showProgress = showProgress;
        this.userGroup = UserGroup.getInstance();
    }

    public RequestTask(Context context, TaskCallback callback, boolean showProgress, String branchId, String token, String productType, String requestType) {
        super(context, callback);
        this.callback8 = callback;
        this.context12 = context;
        this.branchCode = branchId;
        this.paramToken = token;
        this.productType = productType;
        this.requestType = requestType;
        this.showProgress = showProgress;
        this.userGroup = UserGroup.getInstance();
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        String data = "";
        super.doInBackground(params);
        // params[0] is the user id, and it fills both u0 and p2.
        String userId = (String)params[0];

        try {
            final HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("u0", userId);
            paramMap.put("u1", "");
            paramMap.put("u3", "");
            paramMap.put("u5", CommonHelper.getLocalIpAddress());
            paramMap.put("u6", CommonHelper.getDeviceCode(this.context12));
            paramMap.put("p0", "I");
            paramMap.put("p1", this.branchCode);
            paramMap.put("p2", userId);
            paramMap.put("p3", this.productType);
            paramMap.put("p4", this.requestType);
            // requestType must not be null here. The token is sent as p15 only for type "C".
            if (this.requestType.equals("C")) {
                paramMap.put("p15", this.paramToken);
            }

            paramMap.put("im", CommonHelper.getDeviceId(this.context12));
            paramMap.put("Version", CommonHelper.getVersionName(this.context12));

            // Request type "C" is sent without the group's header token.
            final HashMap<String, String> headersToken = buildHeaders(!this.requestType.equals("C") ? this.userGroup.getGroupCode() : null);
            data = HttpRequestUtil.post(apiUrls.openAccountUrl, paramMap, headersToken);
        } catch (Exception ignored) {
        }

        // After any failure data is still the empty string. onPostExecute then fails to parse it
        // and passes that empty string to onFailure.
        return data;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        String message = "";
        if (this.getErrorMessage() == null) {
            String response = (String)result;

            boolean isSuccess;
            try {
                JSONObject data = (new JSONObject(response)).getJSONObject("Result").getJSONObject("Data");
                // "Row" is a single object or an array, parsed into different models.
                if (data.get("Row") instanceof JSONObject) {
                    Gson_eOpenAccount2 accountData = (new Gson()).fromJson(response, Gson_eOpenAccount2.class);
                    // The reply counts as success only when Result.Error is absent. Otherwise the
                    // message joins the code and text with a colon, so code E1 with text x gives
                    // "E1:x".
                    isSuccess = accountData.getResult().getError() == null;
                    if (!isSuccess) {
                        message = accountData.getResult().getError().getCode() + ":" + accountData.getResult().getError().getMsg();
                    }
                } else {
                    Gson_eOpenAccount2s accountDatas = (new Gson()).fromJson(response, Gson_eOpenAccount2s.class);
                    isSuccess = accountDatas.getResult().getError() == null;
                    if (!isSuccess) {
                        message = accountDatas.getResult().getError().getCode() + ":" + accountDatas.getResult().getError().getMsg();
                    }
                }
            } catch (Exception e) {
                // A reply that is not JSON, or that lacks Result.Data.Row, is passed unchanged to
                // onFailure.
                this.callback8.onFailure(response);
                return;
            }

            if (this.callback8 != null) {
                if (result != null && isSuccess) {
                    this.callback8.onSuccess(result);
                } else {
                    this.callback8.onFailure(message);
                }
            }

        } else {
            // An error recorded by the base task is reported without looking at the response.
            this.callback8.onFailure(this.getErrorMessage());
        }
    }
}
