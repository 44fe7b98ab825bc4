/*
 * Sends a paged status query as a GET to platformUrl, with no callback passed to the base class
 * and no progress dialog. doInBackground builds the query string from the constructor fields, the
 * device data and the server time, adds headers without a group code, and returns the raw
 * response, or null when the request throws.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.ServerTime;

import java.util.HashMap;

public class StatusRequestTask extends BaseApiTask {
    private String userId;
    private String bankCode;
    private String deviceId2;
    private String channelCode;
    private String productCode;
    /**
     * pageNo and pageSize are sent as decimal text in p5 and p6.
     */
    private int pageNo = 0;
    private int pageSize = 0;

    // Constructor
    public StatusRequestTask(Context context, String userId, String bankCode, String deviceId2, String channelCode, String productCode, int pageNo, int pageSize) {
        super(context, null); //不需要callback回填資料給呼叫端
        this.userId = userId;
        this.productCode = productCode;
        this.deviceId2 = deviceId2;
        this.bankCode = bankCode;
        this.channelCode = channelCode;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.showProgress = false;
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        String response = "";
        // buildQueryString runs before the try, so an exception inside it is not caught here.
        String queryString = buildQueryString();            // build query string
        String webAddress = getEndpoint();

        try {
            HashMap<String, String> headers = buildHeaders(null);
            response = HttpRequestUtil.get(webAddress, queryString, headers);                // send request
        } catch (Exception e) {
            e.printStackTrace();
            // Null is returned when the request throws, while a normal reply is returned as is.
            return null;
        }
        return response;
    }

    @Override
    public String getMessage() {
        // No message is given, and showProgress is false from the constructor.
        return null;
    }

    public String buildQueryString() {
        StringBuilder paramString = new StringBuilder();
        // bankCode must be non-null, because p2 below reads its length. For example, "1234" and
        // "abc" give u0=1234-abc. Every pair ends with "&" except the final im.
        paramString.append("u0=" + bankCode + "-" + deviceId2).append("&");
        paramString.append("u1=" + userId).append("&");
        paramString.append("u5=" + CommonHelper.getLocalIpAddress()).append("&");
        paramString.append("u6=" + CommonHelper.getDeviceCode(this.context)).append("&");
        paramString.append("p0=" + "A").append("&");
        paramString.append("p1=" + productCode).append("&");
        // bankCode 長度為4時帶S，否則帶F
        paramString.append("p2=" + (bankCode.length() == 4 ? "S" : "F")).append("&");
        paramString.append("p3=" + userId).append("&");
        paramString.append("p4=" + channelCode).append("&");
        paramString.append("p5=" + pageNo).append("&");
        paramString.append("p6=" + pageSize).append("&");

        String time = ServerTime.getInstance().currentTimestamp();
        // The timestamp must have at least 8 characters. The first 8 go to p7 and the rest to p8,
        // so a 14-character stamp gives 8 and 6 characters. A shorter stamp throws.
        String date = time.substring(0, 8);
        String hhmiss = time.substring(8, time.length());

        paramString.append("p7=" + date).append("&");
        paramString.append("p8=" + hhmiss).append("&");

        // The device id is resolved from the inherited prefs.
        paramString.append("im=" + CommonHelper.resolveDeviceId(this.prefs));

        return paramString.toString();
    }

    public String getEndpoint() {
        return apiUrls.platformUrl;
    }
}
