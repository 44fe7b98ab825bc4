/*
 * Posts a status query with user and device identifiers, then decides success or failure in
 * onPostExecute. An error recorded by the base task wins first. Otherwise an empty Result.Data
 * gives success with "". Any other body is parsed into the Gson model: a null error passes the raw
 * string on, and a present error passes its message. Any parse failure reports an empty message.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_MobileBankBookStatus;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 🔍 BankBookStatusTask - Kiểm tra trạng thái sổ tiết kiệm
 */
public class BankBookStatusTask extends BaseApiTask {
    private UserInfo userInfo;    // 👤 Thông tin người dùng
    private UserGroup userGroup;  // 👥 Thông tin nhóm người dùng

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public BankBookStatusTask(Context context, TaskCallback callback, UserInfo userInfo) {
        super(context, callback);
        this.context = context;
        this.userInfo = userInfo;
        this.userGroup = UserGroup.getInstance();
        this.showProgress = false;
    }

    /**
     * 📝 TẠO PARAMS
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();

        // Thông tin định danh
        params.put("u0", this.userInfo.accountNumber);
        params.put("u5", CommonHelper.getLocalIpAddress());
        params.put("u6", CommonHelper.getDeviceCode(this.context));

        // Tham số nghiệp vụ
        params.put("p0", this.userInfo.branchCode);
        // p1 is the part after the first dash, so a number without a dash throws here; buildParams
        // runs inside doInBackground's try, so the task then returns null.
        params.put("p1", this.userInfo.accountNumber.split("-")[1]);

        return params;
    }

    @Override
    public String getMessage() {
        return "查詢中";
    }

    @Override
    protected String doInBackground(Object... objects) {
        super.doInBackground(objects);
        String url = getUrl();

        try {
            // 🔐 Gọi API
            String result = HttpRequestUtil.post(url, buildParams(), buildHeaders(this.userInfo.authToken));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getUrl() {
        return apiUrls.mobileBookStatusUrl;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        String rs = (String) o;
        System.currentTimeMillis();

        if (this.callback == null) {
            return;
        }

        // Kiểm tra lỗi
        String error = getErrorMessage();
        // The base task's error takes priority over whatever body came back.
        if (error != null) {
            this.callback.onFailure(error);
            return;
        }

        try {
            // A null response cannot be parsed and ends in the catch below with an empty failure
            // message.
            JSONObject responseObject = new JSONObject(rs);
            JSONObject resultObject = responseObject.getJSONObject("Result");
            // get throws when Data is missing, which leads to the catch; a Data whose text form is
            // empty counts as no data and gives success with "".
            Object data = resultObject.get("Data");

            if (!TextUtils.isEmpty(data.toString())) {
                // Phân tích response
                Gson gson = new Gson();
                Gson_MobileBankBookStatus response = gson.fromJson(rs, Gson_MobileBankBookStatus.class);

                // A null error object means success; the raw string, not the parsed model, is
                // handed on.
                if (response.getResult().getError() == null) {
                    this.callback.onSuccess(rs);
                } else {
                    this.callback.onFailure(response.getResult().getError().getMsg());
                }
            } else {
                this.callback.onSuccess("");
            }
        } catch (Exception e) {
            // Missing Result, malformed JSON and model errors all end here with an empty message.
            this.callback.onFailure("");
        }
    }
}
