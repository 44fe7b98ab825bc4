/*
 * Fetches the statement and personal-information texts in two GET calls to the contract URL. It
 * bundles them with today's date into one StatementInfo. The first call asks for doctype
 * UseStatement with the base headers, and the second asks for doctype PersonInfo with no headers;
 * both pass the device id as im. Any failure in either call, or in reading a key, yields null,
 * which onPostExecute reports as onFailure(null).
 */
package app.account.task;

import android.content.Context;

import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.domain.model.StatementInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class StatementInfoTask extends BaseApiTask {
    /**
     * This constructor runs the task without the progress indicator.
     */
    public StatementInfoTask(Context context, TaskCallback callback) {
        this(context, callback, false);
    }

    public StatementInfoTask(Context context, TaskCallback callback, boolean showProgress) {
        super(context, callback);
        this.showProgress = showProgress;
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        try {
            final String url = apiUrls.contractUrl;
            final String queryParam = "doctype=UseStatement&im=" + this.deviceId;
            final HashMap<String, String> headersToken = buildHeaders(null);
            final String statementResponse = HttpRequestUtil.get(url, queryParam, headersToken);
            // getString throws when a key is missing, so every key read below must be present or
            // the whole result becomes null.
            JSONObject jsonObjectStatement = (new JSONObject(statementResponse)).getJSONObject("Result");
            String statementTitle = jsonObjectStatement.getString("Title");
            String statementSummary = jsonObjectStatement.getString("SubTitle");
            String bankCommonSaleTitle = jsonObjectStatement.getString("BankCommonSaleTitle");
            String bankCommonSaleSummary = jsonObjectStatement.getString("BankCommonSaleSubTitle");
            String bankCommonSaleContent = jsonObjectStatement.getString("BankCommonSale");
            String personAgreeTitle = jsonObjectStatement.getString("PersonAgreeTitle");
            String personAgreeSummary = jsonObjectStatement.getString("PersonAgreeSubTitle");
            String personAgreeContent = jsonObjectStatement.getString("PersonAgree");
            String statementVersion = jsonObjectStatement.getString("Version");
            // The second request depends only on the device id, not on the first reply, and it
            // adds p0=NEW.
            String queryParam2 = "doctype=PersonInfo&p0=NEW&im=" + this.deviceId;
            String personResponse = HttpRequestUtil.get(url, queryParam2, null);
            JSONObject jsonObjectPerson = (new JSONObject(personResponse)).getJSONObject("Result");
            String personInfoTitle = jsonObjectPerson.getString("PersonInfoTitle");
            String personInfoContent = jsonObjectPerson.getString("PersonInfoMsg");
            // The fetch date, in yyyyMMdd form, becomes the last StatementInfo argument.
            String today = DateUtils.formatNow("yyyyMMdd");

            StatementInfo statementInfo = new StatementInfo(statementTitle, statementSummary, statementVersion, bankCommonSaleTitle, bankCommonSaleSummary, bankCommonSaleContent, personAgreeTitle, personAgreeSummary, personAgreeContent, personInfoTitle, personInfoContent, today);
            return statementInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.callback != null) {
            if (result != null) {
                this.callback.onSuccess(result);
            } else {
                this.callback.onFailure(null);
            }
        }

    }
}
