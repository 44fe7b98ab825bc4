/*
 * Applies for a certificate for a user id, stores it in the local database, and then optionally
 * signs content with it and has the signature verified remotely. doInBackground generates a
 * 2048-bit CSR in a key container named by a string resource, posts it to the CA endpoint, builds
 * a PFX from the returned certificate, inserts it and hands off to signContent. Every outcome is
 * recorded in the single ApplyResult held in result3. onPostExecute reads that object to call
 * onSuccess or onFailure on the ApplyCallback. The execute arguments must be the user id and then
 * the content, both strings.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_CAMobile;
import com.belvatra.CALOpen.utils.HttpRequestUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import tw.com.norvato.chtcalib.Chtcalib;

public class CertApplyTask2 extends  BaseApiTask {
    private String userId;
    private String content;
    private CALopenApplication app;
    /**
     * result3 is the one result object that both doInBackground and signContent mutate and return.
     * A later markFailed or markSucceeded overwrites the earlier outcome.
     */
    private ApplyResult result3;
    private HashMap<String, String> headers;
    private MODEL_CA caModel = new MODEL_CA();
    /**
     * This map holds short_id mapped to the user id, and it is passed together with caModel to
     * insertBySql.
     */
    private LinkedHashMap<String, String> dbValues = new LinkedHashMap<>();
    private String cid;
    private String appId;
    private String csr;
    private String commonName;
    private ApplyCallback listener;
    private Context context20;

    public CertApplyTask2(CALopenApplication application, Context context,ApplyCallback callback) {
        super(context);
        app = application;
        context20 = context;
        listener = callback;
        result3 = new ApplyResult();
        // The headers are built once with a null group code and reused for both the CA post and
        // the verify post.
        headers = buildHeaders(null);
    }

    @Override
    protected Object doInBackground(Object... params) {
        super.doInBackground(params);

        // A non-null getResult2() short-circuits the task. The result is marked failed with the
        // base error message, and no CSR is generated.
        if (getResult2() != null) {
            result3.markFailed(getErrorMessage());
        }
        else {
            try {
                String containerName = context20.getResources().getString(R.string.containerName);
                // The arguments are cast to String inside the try block. A missing argument or one
                // of the wrong type ends up as the generic apply-failure message.
                userId = (String) params[0];
                content = (String) params[1];
                dbValues.put("short_id", userId);
                appId = CommonHelper.getOpenCode(context20,true);
                cid = CommonHelper.getDeviceCode(context20);
                // The common name is built from the user id. For example, user id "A123" gives
                // "CN=A123-00".
                commonName = "CN=" + userId + "-00";

                Chtcalib calib = new Chtcalib();
                csr = calib.generateCSR(2048, commonName, containerName,this.context20,false);
                // The regex removes every whitespace character, so a CSR with line breaks is sent
                // as one continuous string.
                csr = csr.trim().replaceAll("\\s*|\t|\r|\n", "");


                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                paramsMap.put("mode","ApplyCA");
                paramsMap.put("id", userId);
                paramsMap.put("ucode", app.getDeviceInfo());
                paramsMap.put("cacn", "");
                paramsMap.put("cid", cid);
                paramsMap.put("appid", appId);
                paramsMap.put("csr", csr);
                paramsMap.put("certtype", "O");
                paramsMap.put("im",app.getDeviceInfo());

                String apiResult = HttpRequestUtil.post(apiUrls.caMobileUrl, paramsMap, headers);
                if (apiResult != null) {
                    Gson gson = new Gson();
                    Gson_CAMobile gson_caMobile = gson.fromJson(apiResult, Gson_CAMobile.class);
                    // Only ra code "0" counts as issued. Any other code, a null response, or an
                    // exception thrown while reading the parsed object all end with the same
                    // apply-failure message.
                    if (gson_caMobile.getRa().getCode().equals("0")) {
                        String certificate = calib.generatePFX(gson_caMobile.getRa().getCert(), containerName,this.context20);
                        // The certificate is written to the database before signing. It therefore
                        // stays stored even if signing or verification fails afterwards.
                        caModel.reset();
                        caModel.fields[1].value = certificate;
                        caModel.fields[2].value = userId;

                        // update to db
                            app.getDbHelper().insertBySql(caModel, dbValues);

                        // signContent returns result3 itself, so this path yields the same object
                        // as the other paths.
                        return  signContent(certificate, content);

                    } else {
                        result3.markFailed("憑證申請失敗");
                    }
                } else {
                    result3.markFailed("憑證申請失敗");
                }
            } catch (Exception e) {
                // catch exception
                result3.markFailed("憑證申請失敗");

            }
        }
        return result3;

    }

    /**
     * Empty or null content counts as success with an empty certificate and an empty p7, and
     * nothing is signed. Otherwise, newlines and spaces are removed from the content, and that
     * same stripped string is both signed and sent as "content", so the server checks the exact
     * text that was signed. An empty signature gives the signing-failure message. Every verify
     * problem gives the verify-failure message.
     */
    private ApplyResult signContent(String certificate, String content) {
        if (TextUtils.isEmpty(content)) {
            result3.markSucceeded("", "");
        }
        else {
            String toSignContent = CommonHelper.signWithCertificate(this.context20,content.replaceAll("\n","").replaceAll(" ",""), certificate);
            if (!TextUtils.isEmpty(toSignContent)) {
                LinkedHashMap<String, String> paramMap = new LinkedHashMap<>();
                paramMap.put("p7", toSignContent);
                paramMap.put("content",content.replaceAll("\n","").replaceAll(" ",""));
                paramMap.put("im",CommonHelper.getDeviceId(context20));
                String verifyResult = HttpRequestUtil.post(apiUrls.caVerifyUrl, paramMap, this.headers);

                // handle return data(String)
                if (verifyResult != null) {
                    try {
                        JSONObject obj = new JSONObject(verifyResult);
                        String Result = obj.getString("Result");
                        // Success needs three things: Result starts with "0", it lacks the
                        // verify-failed text, and it has a second comma field. For example,
                        // "0,ABC" stores "ABC" as the certificate and the signature as p7. A bare
                        // "0" is a failure.
                        if (!TextUtils.isEmpty(Result) && Result.startsWith("0") && !Result.contains("驗證失敗")) {
                            String [] splits = Result.split(",");
                            if (splits.length > 1) {
                                result3.markSucceeded(splits[1],toSignContent);

                            }
                            else {
                                result3.markFailed("驗章失敗");
                            }
                        }
                        else {
                            result3.markFailed("驗章失敗");
                        }
                    } catch (Exception e) {
                        result3.markFailed("驗章失敗");
                    }
                }
                else {

                    result3.markFailed("驗章失敗");
                }
            }
            else {
                result3.markFailed("簽章失敗");

            }


        }


        return result3;
    }

    @Override
    public String getMessage() {
        return "簽署中";
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // The cast holds because every path in doInBackground returns result3.
        ApplyResult applyResult = (ApplyResult) object;
        if (listener != null) {
            if (applyResult.isSuccess()) {
                listener.onSuccess(applyResult.getCertificate(),applyResult.getP7());
            } else {
                listener.onFailure(applyResult.getErrorMessage());
            }
        }
    }

    public interface ApplyCallback{
        void     onSuccess(String certificate, String p7);
        void     onFailure(String failError);
    }

    /**
     * A result starts as failed with empty strings. markFailed leaves any earlier certificate and
     * p7 in place, and markSucceeded does not clear errorMessage.
     */
    protected class ApplyResult {

        private boolean success = false;
        private String certificate = "";
        private String p7 = "";
        private String errorMessage = "";

        public ApplyResult() {

        }

        public String getCertificate() {
            return certificate;
        }

        public String getP7() {
            return p7;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public void markFailed(String error) {
            success = false;
            errorMessage = error;
        }
        public void markSucceeded(String cert, String p7) {
            success = true;
            certificate = cert;
            this.p7 = p7;
        }


    }
}
