/*
 * Fetches one account's detail as a raw response string. The query is built from the UserInfo and
 * device helpers, and the GET request is sent with headers built from the user's auth token.
 * onPostExecute then passes the string, or a failure, to the callback.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;

/**
 * 📄 AccountDetailTask - Lấy chi tiết tài khoản
 */
public class AccountDetailTask extends BaseApiTask {
    private Context context;
    private UserInfo userInfo;  // 👤 Thông tin người dùng

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public AccountDetailTask(Context context, TaskCallback callback, UserInfo userInfo) {
        super(context, callback);
        this.context = context;
        this.userInfo = userInfo;
        this.showProgress = false;  // Không hiển thị progress dialog
    }

    @Override
    public String getMessage() {
        return "取得內容中";  // Đang lấy nội dung
    }

    @Override
    protected String doInBackground(Object... objects) {
        super.doInBackground(objects);

        String query = buildQueryString();
        String url = getUrl();

        try {
            // Any exception from the request is printed and the method returns null, which
            // onPostExecute treats as a failure.
            String result = HttpRequestUtil.get(url, query, buildHeaders(this.userInfo.authToken));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String buildQueryString() {
        StringBuilder queryBuilder = new StringBuilder();

        try {
            // Xử lý số tài khoản
            String accountNumber = userInfo.accountNumber.replace(userInfo.branchCode, "");
            // Removing the branch code removes every occurrence of it, not only a prefix; e.g.
            // 123-45678901 with branch 123 becomes -45678901, then 45678901 here.
            accountNumber = accountNumber.replace("-", "");

            // Loại "R" dài hơn 7 ký tự: bỏ ký tự cuối
            if (userInfo.property.equals("R") && accountNumber.length() > 7) {
                // Continuing the example, 45678901 (8 chars) becomes 4567890, while a 7-char
                // number is kept as is.
                accountNumber = accountNumber.substring(0, accountNumber.length() - 1);
            }

            // Values are appended without URL encoding, and u0 carries the full number, branch and
            // dash included.
            queryBuilder.append("account=" + accountNumber);
            queryBuilder.append("&u0=" + userInfo.accountNumber);
            queryBuilder.append("&property=" + userInfo.property);
            queryBuilder.append("&branch=" + userInfo.branchCode);
            queryBuilder.append("&u5=" + CommonHelper.getLocalIpAddress());
            queryBuilder.append("&u6=" + CommonHelper.getDeviceCode(this.context));
            queryBuilder.append("&im=" + CommonHelper.getDeviceId(this.context));

        } catch (NullPointerException e) {
            // A null field stops the building where it failed, so the returned query can be
            // partial or empty, e.g. empty when property is null.
            e.printStackTrace();
        }

        return queryBuilder.toString();
    }

    public String getUrl() {
        return apiUrls.billhunterStatusUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        System.currentTimeMillis();

        if (this.callback != null) {
            // onFailure may receive null when the response is null but the base task recorded no
            // error message.
            if (o == null || this.getErrorMessage() != null) {
                this.callback.onFailure(this.getErrorMessage());
            } else {
                this.callback.onSuccess(o);
            }
        }
    }
}
