/*
 * Posts a photo query made of user, device and token fields, with ClientVersion and ClientHash
 * headers. The constructor initialises the shared TokenSigner with the app version and the
 * resolved user id. doInBackground then reads the signer's hash and timestamp, so that
 * initialisation must come first. onPostExecute checks whether Result.Data.Row is a single object
 * or not, and validates the body with the matching Gson model. On success the raw string is passed
 * on. When Data is absent, success is reported with an empty string.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_PropertyPhoto;
import com.belvatra.CALOpen.gson.Gson_PropertyPhotos;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 📷 PropertyPhotoTask - Lấy hình ảnh sản phẩm
 *
 * CHỨC NĂNG:
 * - Lấy hình ảnh sản phẩm theo loại tài khoản
 * - Gửi kèm ClientVersion và ClientHash trong headers
 */
public class PropertyPhotoTask extends BaseApiTask {
    private Context context;
    private UserGroup userGroup;
    private String userId;
    private TokenSigner tokenSigner;
    private String clientVersion;
    private String accountKind;
    private String sourceCode;

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public PropertyPhotoTask(Context context, String userId, String accountKind, String transCode,
                             TaskCallback callback, boolean isShowDialog) {
        super(context, callback);
        this.callback = callback;
        this.context = context;
        this.userGroup = UserGroup.getInstance();
        this.tokenSigner = TokenSigner.getInstance();
        this.accountKind = accountKind;
        this.sourceCode = transCode;
        this.showProgress = isShowDialog;

        // Lấy userId
        this.userId = this.userGroup.getGroupName();
        // A non-empty userId argument overrides the group name; for example, null or "" keeps the
        // group name.
        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }

        // If the version lookup fails, clientVersion stays null and the signer is not initialised;
        // the exception is only printed.
        try {
            // Lấy version app
            this.clientVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // Khởi tạo token signer
            this.tokenSigner.init(this.clientVersion, this.userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... objects) {
        super.doInBackground(objects);

        String url = getUrl();
        HashMap<String, String> headers = buildHeaders(null);

        // 🔐 Thêm headers bảo mật
        headers.put("ClientVersion", this.clientVersion);
        // The hash is computed per request from the signer state, alongside the T0 timestamp taken
        // from the same signer below.
        headers.put("ClientHash", this.tokenSigner.encrypt());

        // Tham số request
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("u0", this.userId);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(this.context));
        params.put("p0", "I");
        params.put("p1", this.accountKind);
        params.put("p2", "OPEN_ACCOUNT");
        params.put("p6", this.sourceCode);
        params.put("im", CommonHelper.getDeviceId(this.context));
        params.put("T0", this.tokenSigner.getTimestamp());

        try {
            // 🔐 Gọi API
            String result = HttpRequestUtil.post(url, params, headers);
            // On any exception the task returns null, and the parse below then fails.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getUrl() {
        return apiUrls.uploadFileUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        String rs = (String) o;

        try {
            JSONObject jsonObject = new JSONObject(rs);
            JSONObject result = jsonObject.getJSONObject("Result");
            // optJSONObject returns null when Data is missing or not an object, and both cases
            // lead to success with an empty string.
            JSONObject photoJson = result.optJSONObject("Data");

            if (photoJson != null) {
                // Kiểm tra có 1 row hay nhiều row
                if (photoJson.get("Row") instanceof JSONObject) {
                    // Single photo
                    Gson gson = new Gson();
                    // Row as a JSONObject uses the single-photo model; any other Row value uses
                    // the plural model, and a missing Row throws into the catch.
                    Gson_PropertyPhoto model = gson.fromJson(rs, Gson_PropertyPhoto.class);
                    if (model.getResult().getError() == null) {
                        this.callback.onSuccess(rs);
                    } else {
                        this.callback.onFailure(model.getResult().getError().getMsg());
                    }
                } else {
                    // Multiple photos
                    Gson gson = new Gson();
                    Gson_PropertyPhotos model = gson.fromJson(rs, Gson_PropertyPhotos.class);
                    if (model.getResult().getError() == null) {
                        this.callback.onSuccess(rs);
                    } else {
                        this.callback.onFailure(model.getResult().getError().getMsg());
                    }
                }
            } else {
                this.callback.onSuccess("");
            }
        } catch (Exception e) {
            // The fallback reads Result.Error.Msg directly; a null response or any missing level
            // gives an empty failure message.
            try {
                // Thử đọc error message
                JSONObject jsonObject = new JSONObject(rs);
                JSONObject resultObj = jsonObject.getJSONObject("Result");
                JSONObject errorObj = resultObj.getJSONObject("Error");

                this.callback.onFailure(errorObj.getString("Msg"));
            } catch (Exception ex) {
                this.callback.onFailure("");
            }
        }
    }
}
