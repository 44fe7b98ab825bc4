/*
 * Requests or verifies an OTP at the OTP URL, chosen by params[0]. "U" requests one for the stored
 * mobile number, sending params[1] as p2. Any other value verifies params[1] as p5 together with
 * the token that an earlier request saved. The reply is parsed with Gson into a ResultState: a
 * request stores the returned token and key code in secure prefs, and a verification passes only
 * when IsPass is "Y". onPostExecute maps the state's flag to onSuccess or onFailure with its text.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_OTP;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class OtpTask extends BaseApiTask {
    private CALopenApplication app;
    private String mobile;

    public OtpTask(Context context, CALopenApplication app, TaskCallback taskCallback, String mobile) {
        super(context, taskCallback);
        this.callback = taskCallback;
        this.app = app;
        this.mobile = mobile;
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        String subCode = (String) params[0];
        // The same device-info value is sent both as p1 and as im.
        String channel = app.getDeviceInfo();
        HashMap<String, String> header = buildHeaders(null);

        // The body is built by plain concatenation with no URL encoding, and u0 is sent empty.
        StringBuilder builder = new StringBuilder();
        builder.append("u0=");
        builder.append("&u5=" + CommonHelper.getLocalIpAddress());
        builder.append("&u6=" + CommonHelper.getDeviceCode(context));
        builder.append("&p1=" + channel);
        builder.append("&im=" + app.getDeviceInfo());

        if(subCode.equals("U")) {
            String otpPwd = (String) params[1];
            builder.append("&p0=U");
            builder.append("&p2=" + otpPwd);
            builder.append("&p3=Y");
            builder.append("&p7=" + mobile);
        } else {
            String otpToken = (String) params[1];
            builder.append("&p0=I");
            builder.append("&p5=" + otpToken);
            // Reads the token stored by a successful "U" call; verification depends on that
            // request having run first.
            builder.append("&p6=" + app.getPrefs().getSecureString("otp_tokens"));
        }

        String result = HttpRequestUtil.post(apiUrls.otpUrl, builder.toString(), header);

        Gson gson = new Gson();

        if (!TextUtils.isEmpty(result)) {
            // Any exception while reading the parsed reply, such as a missing nested object, is
            // swallowed and ends in the connection-error state below.
            try {
                Gson_OTP gsonResult = gson.fromJson(result, Gson_OTP.class);

                // A row with EXMSG set fails with that text. Without a row, a reply carrying an
                // error message fails with it, and any other reply falls through to the
                // connection-error state.
                if (gsonResult.getResult().getData().getRow() != null) {
                    if (gsonResult.getResult().getData().getRow().getEXMSG() != null) {
                        state.setState(false, gsonResult.getResult().getData().getRow().getEXMSG());
                        return state;
                    } else {
                        if(subCode.equals("U")) {
                            // Saved for the later verification call, which sends the token back as
                            // p6.
                            app.getPrefs().putSecureString("otp_tokens", gsonResult.getResult().getData().getRow().getTOKEN());
                            app.getPrefs().putSecureString("otp_keycode", gsonResult.getResult().getData().getRow().getKEYCODE());
                            state.setState(true, "");
                            return state;
                        }else{
                            if(gsonResult.getResult().getData().getRow().getIsPass().equals("Y")) {
                                state.setState(true, "");
                                return state;
                            } else {
                                state.setState(false, gsonResult.getResult().getData().getRow().getMsg());
                                return state;
                            }
                        }
                    }
                } else if (gsonResult.getResult().getError().getMsg() != null) {
                    state.setState(false, gsonResult.getResult().getError().getMsg());
                    return state;
                }
            } catch (Exception ex) {
            }
        }

        // Reached for an empty reply, a parse error, or a reply with neither a row nor an error
        // message.
        state.setState(false, "網路連線錯誤，請確認網路狀態");
        return state;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);

        // The state's flag picks the callback, and its text is passed either way; success texts
        // are "".
        ResultState rs = (ResultState) object;
        CommonHelper.log(tag, String.format("onPostExecute: %s, %s", rs.getText(), Boolean.valueOf(rs.isFlag())));
        if (callback != null) {
            if (rs.isFlag()) {
                callback.onSuccess(rs.getText());
            } else {
                callback.onFailure(rs.getText());
            }
        }
    }
}
