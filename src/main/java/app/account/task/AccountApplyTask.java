/*
 * Sends a change request for one user: the item codes and the URL-encoded names become two comma
 * lists, a target date is picked from the current hour, and everything goes out in one GET query
 * with that user's token in the headers. The constructor resolves the user once from the UserGroup
 * instance, and doInBackground later reads that user's token. onPostExecute turns the response
 * into onSuccess or onFailure on the callback.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AccountApplyTask extends BaseApiTask {

    private ArrayList<String> itemCodes;
    private ArrayList<String> names;
    private String userId;
    private String agentId;
    private String purpose;

    private UserInfo userInfo;
    private UserGroup userGroup;
    public AccountApplyTask(Context context, TaskCallback callback,
                            ArrayList itemCodes,
                            ArrayList names,
                            String userId,
                            String agentId,
                            String purpose) {
        super(context, callback);
        this.callback = callback;

        this.itemCodes = itemCodes;
        this.names = names;
        this.userId = userId;
        this.agentId = agentId;
        this.purpose = purpose;

        userGroup = UserGroup.getInstance();
        // The user is looked up by the same id that is sent as u0, so the token in the headers and
        // u0 belong to the same user; doInBackground dereferences this object, so a null here
        // fails there.
        userInfo = userGroup.findUserByCode(userId);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        String p0 = "";
        String p1 = "";
        // Joins the codes with commas and no trailing separator, e.g. ["A1","B2"] gives "A1,B2";
        // an empty list leaves p0 as "".
        for (String code: itemCodes) {
            if (p0.length() > 0) {
                p0 += ",";
            }
            p0 += code;
        }

        // Each name is encoded before it is joined, so a comma inside a name becomes %2C and
        // cannot split the list; if encoding throws, p1 keeps only the names joined so far.
        try {
            for (String name: names) {
                String encodedText = URLEncoder.encode(name, "utf-8");
                if (p1.length() > 0) {
                    p1 += ",";
                }
                p1 += encodedText;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // from 13:00 on the request applies to the next day
        int nowHour = Integer.parseInt(DateUtils.formatNow("HH"));
        String nowDay;
        if ( nowHour >= 13 ) {
            nowDay = DateUtils.formatDateAfterDays("yyyyMMdd", 1);
        }else{
            nowDay = DateUtils.formatNow("yyyyMMdd");
        }
        String u0 = "u0=" + this.userId;
        String u1 = "&u1=" + this.agentId;
        String u5 = "&u5=" + CommonHelper.getLocalIpAddress();
        String u6 = "&u6=" + CommonHelper.getDeviceCode(this.context);
        String pp1 = "&p1=" + p0;
        String pp2 = "&p2=" + p1;
        String pp3 = "&p3=" + this.purpose;
        String pp4 = "&p4=" + nowDay;
        String im = "&im=" + CommonHelper.getDeviceId(context);

        // p0 is sent as the literal "U", while the joined lists go out as p1 and p2.
        String params_str = u0 + u1 + u5 + u6 + "&p0=U" + pp1 + pp2 + pp3 + pp4 + im;

        HashMap<String, String> headers = this.buildHeaders(this.userInfo.token);
        String response = HttpRequestUtil.get(apiUrls.userChangeDataUrl, params_str, headers);

        return response;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A set error message wins over a non-null response, and a null response reports
        // onFailure(null).
        if (this.callback != null) {
            if (result != null) {
                if (getErrorMessage() != null) {
                    this.callback.onFailure(getErrorMessage());
                } else {
                    this.callback.onSuccess(result);
                }
            } else {
                this.callback.onFailure(null);
            }
        }
    }
}
