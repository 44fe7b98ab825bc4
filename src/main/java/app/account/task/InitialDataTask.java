/*
 * Downloads reference lists (bank, job, country, advertisement, industry, broker) at most once per
 * successful day and caches each raw JSON response in the app preferences. The constructor
 * compares today's date with the stored "default_date" and sets showProgress, which doInBackground
 * reuses as the switch for whether to download at all. Each of the first five lists is stored and
 * counted only when its response parses with the expected content; the broker response is handed
 * on as the task result. onPostExecute stores the broker list and writes default_date only when
 * all five earlier lists were stored, so a partial run is repeated next time.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_AD;
import com.belvatra.CALOpen.gson.Gson_Bank;
import com.belvatra.CALOpen.gson.Gson_Country;
import com.belvatra.CALOpen.gson.Gson_Job;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.belvatra.domain.model.gson.Gson_Branch;
import com.google.gson.Gson;

import java.util.HashMap;

public class InitialDataTask extends BaseApiTask {

    private CALopenApplication application;

    /**
     * Computed once in the constructor, so the date written at the end is the day the task was
     * created, even if the run crosses midnight.
     */
    private String today;
    private String savedDate;

    /**
     * Counts how many of the five lists before the broker were stored; written in doInBackground
     * and compared with 5 in onPostExecute.
     */
    private int loadedCount = 0;

    public InitialDataTask(Context context, CALopenApplication application, TaskCallback callback) {
        super(context, callback);
        this.callback = callback;
        this.application = application;

        // Both values are eight-digit yyyyMMdd strings compared by equals; a missing saved date
        // does not match, so the download runs.
        today = DateUtils.formatNow("yyyyMMdd");
        savedDate = application.getPrefs().getString("default_date");

        // only download again when the data was not yet loaded today
        if (today.equals(savedDate)) {
            showProgress = false;
        }else{
            showProgress = true;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);
        String response = null;
        // Same test as showProgress being true; when the date already matches, no request is made,
        // null is returned and onPostExecute reports onFailure(null).
        if (String.valueOf(showProgress).equals("true")) {// if the date is different, then begin to update.
            // Built once without a token and reused for all six requests.
            HashMap<String, String> headers = buildHeaders(null);
            // p0 and p1 are sent with empty values.
            String bankParams = "u5="+ CommonHelper.getLocalIpAddress()+
                    "&u6="+CommonHelper.getDeviceCode(context)+
                    "&p0="+
                    "&p1="+
                    "&im="+application.getDeviceInfo();
            response = HttpRequestUtil.get(apiUrls.ctbcBankUrl, bankParams, headers);
            // An empty response or any parse exception skips this list silently; it is stored and
            // counted only when result, data and row are all non-null.
            if (!TextUtils.isEmpty(response)) {
                try {
                    Gson gson = new Gson();
                    Gson_Bank gson_bank = gson.fromJson(response, Gson_Bank.class);
                    if (gson_bank != null) {
                        if (gson_bank.getResult() != null)
                            if (gson_bank.getResult().getData() != null)
                                if (gson_bank.getResult().getData().getRow() != null) {
                                    application.getPrefs().putString2("bank", response);
                                    loadedCount++;
                                }
                    }
                } catch (Exception e) {

                }
            }

            // The variable is reused for every request's parameters, not only the bank one.
            bankParams = "u5="+ CommonHelper.getLocalIpAddress()+
                    "&u6="+CommonHelper.getDeviceCode(context)+
                    "&im="+application.getDeviceInfo();
            // The job list is checked with the same result, data and row chain before it is stored
            // under "job".
            response = HttpRequestUtil.get(apiUrls.queryJobPositionUrl, bankParams, headers);
            if (!TextUtils.isEmpty(response)) {
                try {
                    Gson gson = new Gson();
                    Gson_Job gson_job = gson.fromJson(response, Gson_Job.class);
                    if (gson_job != null) {
                        if (gson_job.getResult() != null)
                            if (gson_job.getResult().getData() != null)
                                if (gson_job.getResult().getData().getRow() != null) {
                                    application.getPrefs().putString2("job", response);
                                    loadedCount++;
                                }
                    }
                } catch (Exception e) {

                }
            }



            bankParams = "u5="+ CommonHelper.getLocalIpAddress()+
                    "&u6="+CommonHelper.getDeviceCode(context)+
                    "&p0="+
                    "&im="+application.getDeviceInfo();
            // The country request sends an empty p0; the response is stored under "country" only
            // when its row is present.
            response = HttpRequestUtil.get(apiUrls.queryCountryUrl, bankParams, headers);
            if (!TextUtils.isEmpty(response)) {
                try {
                    Gson gson = new Gson();
                    Gson_Country gson_country = gson.fromJson(response, Gson_Country.class);
                    if (gson_country != null) {
                        if (gson_country.getResult() != null)
                            if (gson_country.getResult().getData() != null)
                                if (gson_country.getResult().getData().getRow() != null) {
                                    application.getPrefs().putString2("country", response);
                                    loadedCount++;
                                }
                    }
                } catch (Exception e) {

                }
            }

            bankParams = "u5="+ CommonHelper.getLocalIpAddress()+
                    "&u6="+CommonHelper.getDeviceCode(context)+
                    "&im="+application.getDeviceInfo();
            response = HttpRequestUtil.get(apiUrls.adMessageUrl, bankParams, headers);
            if (!TextUtils.isEmpty(response)) {
                try {
                    Gson gson = new Gson();
                    // The advertisement list needs only a non-null parse, with no row check,
                    // before it is stored and counted.
                    Gson_AD gson_ad = gson.fromJson(response, Gson_AD.class);
                    if (gson_ad != null) {
                        application.getPrefs().putString2("ad_message", response);
                        loadedCount++;
                    }
                } catch (Exception e) {

                }
            }

            //產業別
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("u5", CommonHelper.getLocalIpAddress());
            p.put("u6", CommonHelper.getDeviceCode(context));
            p.put("im", application.getDeviceInfo());
            // Unlike the other lists, the industry list goes by POST with a parameter map; its
            // response is read with the job list class and stored under "industry".
            response = HttpRequestUtil.post(apiUrls.queryIndustryUrl, p, headers);
            if (!TextUtils.isEmpty(response)) {
                try {
                    Gson gson = new Gson();
                    Gson_Job gson_job = gson.fromJson(response, Gson_Job.class);
                    if (gson_job != null) {
                        if (gson_job.getResult() != null)
                            if (gson_job.getResult().getData() != null)
                                if (gson_job.getResult().getData().getRow() != null) {
                                    application.getPrefs().putString2("industry", response);
                                    loadedCount++;
                                }
                    }
                } catch (Exception e) {

                }
            }

            // The broker request sends only im, and its response is not checked here; it becomes
            // the task result.
            bankParams =""+
                    "im="+application.getDeviceInfo();
            response = HttpRequestUtil.get(apiUrls.brokerUrl, bankParams, headers);


        }
        // Holds the broker response, or null when the download was skipped.
        return response;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (result != null) {
            final String response = ((String) result);
            if (!TextUtils.isEmpty(response)) {
                try {
                    // The broker response is parsed with the branch class; for example, if the
                    // country list failed, loadedCount is 4, so the broker list is stored but
                    // default_date is not, and the next run downloads everything again.
                    Gson_Branch gson = new Gson().fromJson(response, Gson_Branch.class);
                    if (gson != null) {
                        if (gson.getResult() != null)
                            if (gson.getResult().getData() != null)
                                if (gson.getResult().getData().getRow() != null) {
                                    application.getPrefs().putString2("broker", response);
                                    if (loadedCount == 5) {// 5個項目都完成了，才更新日期。
                                        application.getPrefs().putString2("default_date", today);
                                    }
                                }
                    }

                    // Success is reported whenever parsing did not throw, even if the row was
                    // missing and nothing was stored; the return skips the failure call below.
                    if (this.callback != null) {
                        this.callback.onSuccess(null);
                    }
                    return;
                } catch (Exception e) {

                }
            }
        }
        // Reached for a null or empty result or a parse exception.
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }
}
