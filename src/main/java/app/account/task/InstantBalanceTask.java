package app.account.task;

import android.content.Context;
import android.net.Uri;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;

import java.util.HashMap;

/**
 * 💰 InstantBalanceTask - Lấy dữ liệu tức thời
 *
 * CHỨC NĂNG:
 * - Gửi truy vấn kèm ClientVersion và ClientHash trong headers
 */
public class InstantBalanceTask extends BaseApiTask {
    private Context context;
    private UserInfo userInfo;
    private TokenSigner tokenSigner;
    private String clientVersion;

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public InstantBalanceTask(Context context, UserInfo userInfo, TaskCallback callback) {
        super(context, callback);
        this.context = context;
        this.tokenSigner = TokenSigner.getInstance();
        this.userInfo = userInfo;
        this.showProgress = false;

        // Both steps share one try. If the package lookup throws, clientVersion stays null and the
        // signer is not initialised, but the task still runs.
        try {
            // Lấy version app
            this.clientVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Khởi tạo token signer
            this.tokenSigner.init(this.clientVersion, userInfo.accountNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessage() {
        return "取得即時庫存中";
    }

    @Override
    protected String doInBackground(Object... objects) {
        super.doInBackground(objects);

        // This is built before the try, so an exception here is not caught by this method.
        String query = buildQueryString();
        String url = getUrl();

        try {
            // 🔐 Tạo headers bảo mật
            HashMap<String, String> headers = buildHeaders(this.userInfo.authToken);
            // HashMap accepts the null clientVersion left by a failed lookup.
            headers.put("ClientVersion", this.clientVersion);
            headers.put("ClientHash", this.tokenSigner.encrypt());

            // Gọi API
            String result = HttpRequestUtil.get(url, query, headers);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 📝 TẠO QUERY STRING
     */
    public String buildQueryString() {
        // Values are concatenated as they are, except the name u3, which is URL-encoded; a null
        // field appears as the text "null".
        String query = "";

        // Thông tin định danh
        query += ("u0=" + this.userInfo.accountNumber);
        query += ("&u1=" + this.userInfo.loginId);
        query += ("&u3=" + Uri.encode(this.userInfo.customerId));

        // 🔐 Thông tin bảo mật
        query += ("&u5=" + CommonHelper.getLocalIpAddress());
        query += ("&u6=" + CommonHelper.getDeviceCode(this.context));
        query += ("&im=" + CommonHelper.getDeviceId(this.context));
        query += ("&T0=" + this.tokenSigner.getTimestamp());

        return query;
    }

    public String getUrl() {
        return apiUrls.rtPositionUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        System.currentTimeMillis();

        if (this.callback != null) {
            // Only a null body fails, and it fails with a null message. getErrorMessage() is not
            // consulted here.
            if (o == null) {
                this.callback.onFailure(null);
            } else {
                this.callback.onSuccess(o);
            }
        }
    }
}
