/*
 * Queries the ledger of the stock user held in the UserGroup singleton, authorised with that
 * user's access token. If the base step recorded an error, doInBackground returns that envelope
 * instead of sending the request. onPostExecute tells whether Row is one object or something else,
 * such as an array, and parses with the matching Gson model only to detect a server error. On
 * success it passes the raw text, not the model.
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_RtsQueryLedge;
import com.belvatra.CALOpen.gson.Gson_RtsQueryLedges;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public class LedgerQueryTask extends BaseApiTask {

    private UserGroup userGroup;
    private UserInfo stockInfo;
    private String response;

    public LedgerQueryTask(Context context, TaskCallback callback) {
        super(context, callback);
        userGroup = UserGroup.getInstance();
        // getStockUser must return a user before the task is built, because doInBackground reads
        // its fields.
        stockInfo = userGroup.getStockUser();


    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        // The offline envelope is returned as a string. The base onPostExecute parses it back into
        // result, so getErrorMessage reports it.
        if (getResult2() != null) {
            return getResult2().toString();
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("u0", stockInfo.account);
        map.put("u1", stockInfo.idNo);
        map.put("u5", CommonHelper.getLocalIpAddress());
        map.put("u6", CommonHelper.getDeviceCode(context));
        map.put("p0", stockInfo.idNo);
        try {
            // An exception leaves response null; the later parse of null fails and is reported as
            // onFailure("").
            response = HttpRequestUtil.post(apiUrls.rtsQueryLedgeUrl, map, buildHeaders(stockInfo.accessToken));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        String text = (String) obj;
        if (callback != null) {
            if (getErrorMessage() != null) {
                callback.onFailure(getErrorMessage());
            } else {
                try {
                    JSONObject result = new JSONObject(text);
                    JSONObject data = result.getJSONObject("Result").optJSONObject("Data");
                    // A missing Row makes get throw, which ends in onFailure(""); a null Data
                    // gives a null data2.
                    Object data2 = data != null ? data.get("Row") : null;
                    // A null Data or a single-object Row uses the single-row model; any other Row
                    // uses the list model.
                    if (data2 == null || data2 instanceof org.json.JSONObject) {
                        Gson_RtsQueryLedge gson = new Gson().fromJson(text, Gson_RtsQueryLedge.class);
                        if (gson.getResult().getError() != null) {
                            // The failure text is "code:msg", e.g. "E01:bad" for Code E01 and Msg
                            // bad.
                            String msg = gson.getResult().getError().getCode() + ":" + gson.getResult().getError().getMsg();
                            callback.onFailure(msg);
                            return;
                        }
                        // No error and no Data still counts as a failure, with an empty message.
                        if (data2 == null) {
                            callback.onFailure("");
                            return;
                        }
                    } else {
                        Gson_RtsQueryLedges gson = new Gson().fromJson(text, Gson_RtsQueryLedges.class);
                        if (gson.getResult().getError() != null) {
                            String msg = gson.getResult().getError().getCode() + ":" + gson.getResult().getError().getMsg();
                            callback.onFailure(msg);
                            return;
                        }
                    }
                    callback.onSuccess(text);
                } catch (Exception e) {
                    callback.onFailure("");
                }

            }
        }
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }
}
