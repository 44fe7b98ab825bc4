package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2s;
import com.belvatra.CALOpen.object.NamePair;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 開戶資料上傳
 */
public class OpenAccountUploadTask extends BaseApiTask {
    private String progressMessage = "開戶資料傳送中";
    private String applyType = "A";
    private String branchCode = "6160";

    private OpenAccountData accountData;
    private Context context;
    private TaskCallback callback;
    private String channelCode = "C";

    /**
     * applyType is copied from accountData's accountType and then decides branchCode, so
     * accountData and its accountType must be non-null or construction throws.
     */
    public OpenAccountUploadTask(Context context, TaskCallback callback, OpenAccountData accountData, String channelCode) {
        super(context, callback);
        this.callback = callback;
        this.accountData = accountData;
        this.context = context;
        this.applyType = this.accountData.accountType;
        this.channelCode = channelCode;
        // Type B takes the part of creditAccount before the first "-", so "1234-xy" gives "1234",
        // and an id with no "-" is used whole. Other types fall back to "6160" when
        // accountData.branchId is empty.
        if (this.applyType.equals("B")) {
            // 類別B：取 "-" 前段
            this.branchCode = accountData.creditAccount.split("-")[0];
        } else {
            this.branchCode = !TextUtils.isEmpty(accountData.branchId) ? accountData.branchId : "6160";
        }
    }

    /**
     * Returns "AM" or "PM" for the two recognised labels and an empty string for anything else. A
     * null label also gives an empty string, because the exception from equals is swallowed.
     */
    private String toMeridiem(String timezone) {
        try {
            if (timezone.equals("早上")) {
                return "AM";
            } else if (timezone.equals("下午")) {
                return "PM";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The first two entries of R.array.list_quota map to "50" and "100". Any other value, a null
     * quota or a shorter array yields an empty string.
     */
    private String mapQuotaCode(String quota) {
        try {
            if (quota.equals(context.getResources().getStringArray(R.array.list_quota)[0])) {
                return "50";
            } else if (quota.equals(context.getResources().getStringArray(R.array.list_quota)[1])) {
                return "100";
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The zip code of an address: its county (the first three characters) picks the district list,
     * and the first district containing characters 3 and 4 of the address (substring(3, 5))
     * supplies its first space-separated word ("100 中正區" gives "100"). An empty address gives "",
     * and so does a matching item that starts with "<font". Non-empty addresses must be at least 5
     * characters long or substring throws.
     */
    private String lookupBranchName(String branchCode) {
        String result = "";
        if (!TextUtils.isEmpty(branchCode)) {
            NamePair p = CommonHelper.parseNationalId(branchCode);
            List<String> items = java.util.Arrays.asList(CommonHelper.getAreaItems(context, p.getFirst()));
            for (String s : items) {
                if (s.contains(branchCode.substring(3, 5))) {
                    result = !s.split(" ")[0].equals("<font") ? s.split(" ")[0] : "";
                    break;
                }
                result = "";
            }
        }
        return result;
    }

    @Override
    public String getMessage() {
        return this.progressMessage;
    }

    @Override
    protected String doInBackground(Object... params) {
        // Any exception while building or posting leaves the response as "". onPostExecute cannot
        // parse that and falls back to its fixed failure message.
        String response = "";
        super.doInBackground(params);

        try {
            // LinkedHashMap keeps insertion order, so fields are sent in the order they are put
            // below.
            LinkedHashMap<String, String> body = new LinkedHashMap<>();

            body.put("u0", this.accountData.creditAccount);
            body.put("u1", this.accountData.paramU1);
            body.put("u3", this.accountData.paramU3);
            body.put("u5", CommonHelper.getLocalIpAddress());
            body.put("u6", CommonHelper.getDeviceCode(this.context));
            body.put("p0", "U");
            body.put("p1", this.branchCode);
            body.put("p2", this.accountData.idNumber);
            body.put("p3", this.applyType);
            body.put("p4", this.channelCode);
            body.put("p5", this.accountData.name);
            body.put("p6", this.accountData.sex);
            // Slashes are stripped before sending, so "12/34/56" becomes "123456".
            body.put("p7", this.accountData.birthday.replace("/", ""));
            body.put("p8", this.accountData.countryCode);
            // The census (p10), contact (p12) and company (p23) addresses go with their zip codes
            // (p9, p11, p22): the zip looked up from the address's county and district wins, the
            // stored one is sent only when the lookup finds nothing.
            String local_branch_name = lookupBranchName(accountData.censusAddress);
            body.put("p9", TextUtils.isEmpty(local_branch_name) ? this.accountData.nativeZip : local_branch_name);
            body.put("p10", this.accountData.censusAddress);
            String paying_branch_name = lookupBranchName(accountData.contactAddress);
            body.put("p11", TextUtils.isEmpty(paying_branch_name) ? this.accountData.contactZip : paying_branch_name);
            body.put("p12", this.accountData.contactAddress);
            body.put("p14", this.accountData.paramP14);
            body.put("p15", this.accountData.paramP15);
            body.put("p16", this.accountData.paramP16);
            body.put("p17", this.accountData.paramP17);
            body.put("p18", this.accountData.paramP18);
            body.put("p20", this.accountData.paramP20);
            // p22 is sent empty, with no lookup, when p23 is empty or holds the "無" value.
            if (TextUtils.isEmpty(accountData.companyAddress) || accountData.companyAddress.equals("無")) {
                body.put("p22", "");
            } else {
                String agent_branch_name = lookupBranchName(accountData.companyAddress);
                body.put("p22", TextUtils.isEmpty(agent_branch_name) ? this.accountData.paramP22 : agent_branch_name);
            }
            body.put("p23", this.accountData.companyAddress);
            body.put("p24", this.accountData.paramP24);
            body.put("p25", this.accountData.paramP25);
            body.put("p26", this.accountData.paramP26);
            body.put("p28", this.accountData.paramP28);
            // p37 defaults to "". It is overwritten only when the source for the type has a value:
            // the applied quota for A, F, I, C and E, the credit quota for B.
            body.put("p37", "");
            if ((applyType.equals("A") || applyType.equals("F") || applyType.equals("I") || applyType.equals("C") || applyType.equals("E")) && !TextUtils.isEmpty(accountData.appliedQuota)) {
                // 如果有值
                body.put("p37", accountData.appliedQuota);
            } else if (applyType.equals("B")) {
                if (!TextUtils.isEmpty(accountData.creditQuota)) {
                    body.put("p37", accountData.creditQuota);
                }
            }
            body.put("p38", accountData.paramP38);
            body.put("p39", accountData.paramP39);
            body.put("p40", toMeridiem(accountData.contactTime));
            body.put("p42", this.accountData.paramP42);

            // p43, p63 and p64 are left out of the body when empty. Most other fields are sent
            // even when empty or null.
            if (!TextUtils.isEmpty(accountData.paramP43)) {
                body.put("p43", accountData.paramP43);
            }

            body.put("p44", accountData.paramP44);

            body.put("p45", "");
            body.put("p46", "");

            body.put("p47", accountData.paramP47);
            // Non-empty values get four zeros appended, so "12" becomes "120000". Empty or null
            // values pass through unchanged.
            body.put("p48", TextUtils.isEmpty(accountData.sellCreditLimit) ? accountData.sellCreditLimit : accountData.sellCreditLimit + "0000");
            body.put("p49", TextUtils.isEmpty(accountData.buyCreditLimit) ? accountData.buyCreditLimit : accountData.buyCreditLimit + "0000");
            body.put("p50", accountData.paramP50);
            body.put("p51", accountData.paramP51);
            body.put("p52", accountData.paramP52);
            body.put("p53", accountData.paramP53);
            body.put("p54", accountData.paramP54);
            body.put("p55", accountData.paramP55);
            body.put("p56", accountData.paramP56);
            body.put("p57", accountData.paramP57);
            body.put("p58", accountData.paramP58);
            body.put("p59", accountData.paramP59);
            body.put("p60", accountData.paramP60);
            body.put("p61", accountData.paramP61);

            if (!TextUtils.isEmpty(accountData.paramP63)) {
                body.put("p63", accountData.paramP63);
            }

            if (!TextUtils.isEmpty(accountData.paramP64)) {
                body.put("p64", accountData.paramP64);
            }

            body.put("p69", accountData.paramP69);

            body.put("p70", accountData.paramP70);

            // For type B, the applied quota is sent as p71. For every other type p71 is empty.
            if (applyType.equals("B")) {
                body.put("p71", accountData.appliedQuota);
            } else {
                body.put("p71", "");
            }

            body.put("p72", accountData.paramP72);
            body.put("p73", accountData.paramP73);
            body.put("p74", accountData.paramP74);
            body.put("p75", accountData.paramP75);
            body.put("p76", accountData.paramP76);

            body.put("p77", accountData.paramP77);

            // Only type C sends p78.
            if (applyType.equals("C")) {
                body.put("p78", accountData.paramP78);
            } else {
                body.put("p78", "");
            }
            body.put("p79", "");
            body.put("p80", "");

            // Only type A sends p81 to p83: where, when and how the ID card was issued, the date
            // without its slashes (empty or null passes through).
            if (applyType.equals("A")) {
                body.put("p81", accountData.idIssuePlace);
                body.put("p82", TextUtils.isEmpty(accountData.idIssueDate) ? accountData.idIssueDate : accountData.idIssueDate.replace("/", ""));
                body.put("p83", accountData.idIssueType);
            } else {
                body.put("p81", "");
                body.put("p82", "");
                body.put("p83", "");
            }

            body.put("p84", mapQuotaCode(accountData.quota));

            body.put("p89", this.accountData.paramP89);

            body.put("im", CommonHelper.getDeviceId(this.context));

            // The headers for this request carry no group code.
            response = HttpRequestUtil.post(apiUrls.openAccountUrl, body, buildHeaders(null));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Data.Row may be a single object or an array. The JSON is inspected first to pick the
     * matching Gson class, then parsed again with it. Success needs a non-null response and no
     * Result.Error.
     */
    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        Gson gson;
        String json = (String) response;
        String errorMessage = "";
        boolean checkResult = true;

        try {
            // validate if response contains error
            JSONObject jsonObject = new JSONObject(json).getJSONObject("Result");
            // "Data":{"Row":{"Column": 可能會是JSONObject 或是 JSONObject[]
            JSONObject dataJsonObject = jsonObject.getJSONObject("Data");

            // layer2 / Row
            boolean isOneRow = dataJsonObject.get("Row") instanceof JSONObject;

            if (isOneRow) {
                gson = new Gson();
                Gson_eOpenAccount2 gson_eOpenAccount2 = gson.fromJson(json, Gson_eOpenAccount2.class);
                checkResult = gson_eOpenAccount2.getResult().getError() == null;

                if (!checkResult) {
                    errorMessage = gson_eOpenAccount2.getResult().getError().getCode() + ":" + gson_eOpenAccount2.getResult().getError().getMsg();
                }
            } else {
                gson = new Gson();
                Gson_eOpenAccount2s gson_eOpenAccount2s = gson.fromJson(json, Gson_eOpenAccount2s.class);
                checkResult = gson_eOpenAccount2s.getResult().getError() == null;

                if (!checkResult) {
                    errorMessage = gson_eOpenAccount2s.getResult().getError().getCode() + ":" + gson_eOpenAccount2s.getResult().getError().getMsg();
                }
            }

            if (callback != null) {
                if (response != null && checkResult) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(errorMessage);
                }
            }
        } catch (Exception e) {
            // When typed parsing fails, the server's Result.Error.Msg is reported if it can be
            // read, otherwise a fixed resend message.
            try {
                JSONObject jObject = new JSONObject(json).getJSONObject("Result").getJSONObject("Error");
                callback.onFailure(jObject.getString("Msg"));
            } catch (Exception ex) {
                callback.onFailure("開戶資料傳送失敗，請檢查送件資料無誤後再重送。");
            }
        }
    }
}
