/*
 * Sends an account application for one user to the notice endpoint and passes the raw response to
 * the callback. The constructor stores the user, the order flag and the form values, and turns off
 * the progress display. doInBackground normalizes the account number, builds an ordered parameter
 * map and posts it with headers for the user's group code. onPostExecute picks the failure or
 * success path from the base error message and the response.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.util.LinkedHashMap;

public class AccountApplyTask2 extends BaseApiTask {
    private Context context;
    private UserGroup userGroup;
    private UserInfo userInfo;
    private Boolean orderFlag;
    private String email;
    private String billName;
    private String applyDate;

    public AccountApplyTask2(Context context, TaskCallback callback, UserInfo userInfo, boolean orderFlag, String email, String billName, String applyDate) {
        super(context, callback);
        this.context = context;
        this.userInfo = userInfo;
        this.orderFlag = orderFlag;
        this.userGroup = UserGroup.getInstance();
        this.email = email;
        this.billName = billName;
        this.applyDate = applyDate;
        showProgress = false;
    }

    @Override
    public String getMessage() {
        return "處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String url = getUrl();
        String result = null;

        // Hyphens are removed before the securities id, so the id is matched against a string of
        // digits only. Every occurrence of the id is removed, not just a prefix. For example,
        // account "1234-5678901" with securitiesId "1234" gives account "12345678901" and cust
        // account "5678901".
        String account = this.userInfo.account.replace("-", "");
        String userCustAccount = account.replace(this.userInfo.securitiesId, "");

        // The length check keeps short values whole. An 8-character cust account "56789012"
        // becomes "5678901", and the full account also loses its last character so the two stay
        // aligned. A 7-character value is left unchanged.
        if (this.userInfo.property.equals("R") && userCustAccount.length() > 7) {
            //屬性為 R 時去掉最後一碼
            userCustAccount = userCustAccount.substring(0, userCustAccount.length()-1);
            account = account.substring(0,account.length()-1);
        }

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

        paramsMap.put("user_name", this.userInfo.name);
        paramsMap.put("user_email", this.email);
        paramsMap.put("user_cust_id", this.userGroup.getGroupName());
        paramsMap.put("user_account", account);
        paramsMap.put("user_property", this.userInfo.property);
        paramsMap.put("user_billname", this.billName);
        paramsMap.put("user_order", this.orderFlag ?"Y":"N");
        paramsMap.put("user_securities_id", this.userInfo.securitiesId);
        paramsMap.put("user_cust_account", userCustAccount);
        paramsMap.put("im", CommonHelper.getDeviceId(this.context));
        // The apply date is sent only when orderFlag is false. With an order, the user_applyDate
        // key is left out of the body entirely.
        if (!this.orderFlag) {
            paramsMap.put("user_applyDate",this.applyDate);
        }

        try {
            // Any exception is only printed, so result stays null. onPostExecute then reports a
            // failure with an empty message unless the base class has already set an error.
            result = HttpRequestUtil.post(url, paramsMap,  buildHeaders(this.userInfo.groupCode));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getUrl() {
        return apiUrls.billhunterNoticeUrl;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        long end = System.currentTimeMillis();
        if (callback != null) {
            // The base-class error message is checked first, so it wins even when a response body
            // came back.
            if (getErrorMessage() != null) {
                callback.onFailure(getErrorMessage());
            }
            else if (object != null) {
                callback.onSuccess(object);
            }
            else {
                callback.onFailure("");
            }
        }
    }
}
