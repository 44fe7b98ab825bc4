/*
 * Posts an unlock request for one user to the password-unlock URL, then reads the JSON reply in
 * onPostExecute. doInBackground only builds the form with buildRequestParams and returns the raw
 * reply, or null if the post throws. Parsing with Gson happens afterward, on the callback side. A
 * row result of "Y" calls onSuccess(""), and any other row result fails with the row's message.
 * Without a row result, the error's message, plus its extra message on a new line when present, or
 * else "", goes to onFailure.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_UnlockLogin;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

public class UnlockLoginTask extends BaseApiTask {
    private String userId, bankCode, branchCode, terminalId;
    private Context taskContext;

    public UnlockLoginTask(Context context, String userId, String bankCode, String branchCode, String terminalId, TaskCallback taskCallback) {
        super(context, taskCallback);
        this.callback = taskCallback;
        this.taskContext = context;
        this.userId = userId;
        this.bankCode = bankCode;
        this.branchCode = branchCode;
        this.terminalId = terminalId;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected String doInBackground(Object... params) {
        super.doInBackground(params);
        String parameter = buildRequestParams();
        String url = getUrl();
        try {
            return HttpRequestUtil.post(url, parameter, buildHeaders(null));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * u0 joins the bank and branch codes with "-", so "1234" and "567" give "1234-567". p1 is "S"
     * when the bank code has exactly four characters and "F" otherwise, and p2 is fixed at 0.
     * Values are appended without URL encoding.
     */
    public String buildRequestParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("u0=" + bankCode + "-" + branchCode);
        builder.append("&u1=" + userId);
        builder.append("&u5=" + CommonHelper.getLocalIpAddress());
        builder.append("&u6=" + CommonHelper.getDeviceCode(taskContext));
        builder.append("&p1=" + (bankCode.length()==4?"S":"F"));
        builder.append("&p2=0");
        builder.append("&p3=" + terminalId);
        builder.append("&im=" + CommonHelper.getDeviceId(taskContext));
        return builder.toString();
    }

    public String getUrl() {
        return apiUrls.pwdUnlockUrl;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        String result = (String) object;
        if (callback != null) {
            if (!TextUtils.isEmpty(result)) {
                Gson gson = new Gson();
                Gson_UnlockLogin gsonResult = gson.fromJson(result, Gson_UnlockLogin.class);

                String row = "";
                // Both data and row must be present; otherwise row stays "" and the error branch
                // decides.
                if(gsonResult.getResult().getData()!=null&&gsonResult.getResult().getData().getRow()!=null)
                    row = gsonResult.getResult().getData().getRow().getResult();
                if (!TextUtils.isEmpty(row)) {
                    if(row.equals("Y")) {
                        callback.onSuccess("");
                    }else{
                        // A row result other than "Y" fails with the row's own message.
                        String msg = gsonResult.getResult().getData().getRow().getMsg();
                        callback.onFailure(msg);
                    }
                } else if(gsonResult.getResult().getError()!=null){
                    String extraMsg = gsonResult.getResult().getError().getExtraMsg();
                    String m = gsonResult.getResult().getError().getMsg();
                    if (TextUtils.isEmpty(extraMsg)) {
                        callback.onFailure(m);
                    } else {
                        // Message "A" with extra message "B" is reported as "A\nB".
                        callback.onFailure( m + "\n" + extraMsg);
                    }
                }else{
                    // Neither a row result nor an error object: failure with an empty message.
                    callback.onFailure("");
                }
            } else {
                callback.onFailure("");
            }
        }
    }
}
