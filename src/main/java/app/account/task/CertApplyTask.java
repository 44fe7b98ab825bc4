/*
 * Obtains or reuses a device certificate and then signs content with it, all on the background
 * thread. doInBackground first reads any stored PFX for the CA id from the local database to learn
 * its serial and common name, and generates a fresh 2048-bit CSR. It then asks the CA server for
 * the status and branches: 100 applies and stores a new PFX, 101 signs with the stored one, and
 * 102 renews. The helper requests read fields that doInBackground sets beforehand. One SignResult
 * is mutated and returned, and onPostExecute forwards it to the ApplyCallback.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.BaseModel;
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

/**
 * 🔐 CertApplyTask - Tác vụ đăng ký chứng thư và ký dữ liệu trong nền
 *
 * CHỨC NĂNG:
 * - Kiểm tra trạng thái chứng thư
 * - Đăng ký chứng thư mới
 * - Gia hạn chứng thư
 * - Ký xác thực dữ liệu
 *
 * QUY TRÌNH:
 * 1. Kiểm tra status chứng thư
 * 2. Mã 100: đăng ký mới
 * 3. Mã 102: gia hạn
 * 4. Ký xác thực và verify
 */
public class CertApplyTask extends BaseApiTask {
    private CALopenApplication app;
    private Context context;
    /**
     * These are filled in doInBackground before any helper request reads them; caId and
     * contentText come from the execute arguments.
     */
    private String caId, cid, appId, subjectDn, contentText, csr, pfxData;
    private String serialNumber, commonName, lastMessage;
    private Chtcalib ctLib;
    private HashMap<String, String> paramMap;
    /**
     * Results are reported through this callback type, whose onSuccess takes a cert and a
     * signature.
     */
    private CertApplyTask2.ApplyCallback callback;
    /**
     * This also skips the verify request, so success carries empty cert and signature even on the
     * 101 path, where nothing new is issued.
     */
    private Boolean renew = false;  // true: chỉ đăng ký chứng thư, không ký dữ liệu
    /**
     * Each doInBackground path returns this same object; fail changes only the flag and message,
     * leaving any earlier cert and signature in place.
     */
    private SignResult result;

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public CertApplyTask(CALopenApplication app, Context context, CertApplyTask2.ApplyCallback callback,
                         boolean showDialog, boolean renew) {
        super(context);
        this.app = app;
        this.context = context;
        this.callback = callback;
        this.showProgress = showDialog;
        this.renew = renew;
        // The result is created here so every path of doInBackground has an object to fill and
        // return.
        this.result = new SignResult();
    }

    /**
     * 📝 GỬI YÊU CẦU ĐĂNG KÝ CHỨNG THƯ
     */
    private String buildApplyParams() {
        // LinkedHashMap keeps insertion order, so the form fields go out in the order written;
        // cacn is sent blank for a new application.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mode", "ApplyCA");
        params.put("id", this.caId);
        params.put("ucode", this.app.getDeviceInfo());
        params.put("cacn", "");
        params.put("cid", this.cid);
        params.put("appid", this.appId);
        params.put("csr", this.csr);
        params.put("certtype", "N");
        params.put("im", this.app.getDeviceInfo());

        // The caller treats a null response as an application failure.
        String cert = HttpRequestUtil.post(apiUrls.caMobileUrl, params, this.paramMap);
        return cert;
    }

    /**
     * 🔍 KIỂM TRA TRẠNG THÁI CHỨNG THƯ
     */
    private String checkStatus() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mode", "ChkCAStatus");
        params.put("id", this.caId);
        params.put("ucode", this.app.getDeviceInfo());
        // casn and cacn come from the stored certificate and are empty when none was found or
        // login failed.
        params.put("casn", this.serialNumber);
        params.put("cacn", this.commonName);
        params.put("csr", "");
        params.put("cid", this.cid);
        params.put("appid", this.appId);
        params.put("modelnumber", CommonHelper.getDeviceModelName());
        params.put("im", this.app.getDeviceInfo());

        // If the response is null, fromJson yields null and getRa throws, which lands in
        // doInBackground's catch.
        String cert = HttpRequestUtil.post(apiUrls.caMobileUrl, params, this.paramMap);
        Gson_CAMobile model = new Gson().fromJson(cert, Gson_CAMobile.class);

        // Trường hợp code 100, status 14: kiểm tra lại với serial rỗng
        if (model.getRa().getCode().equals("100") && model.getRa().getStatus().equals("14")) {
            // The same map is reused, so only casn and cacn change; the second answer fully
            // replaces the first.
            params.put("casn", "");
            params.put("cacn", "");
            cert = HttpRequestUtil.post(apiUrls.caMobileUrl, params, this.paramMap);
            model = new Gson().fromJson(cert, Gson_CAMobile.class);
        }

        // This message becomes the failure text when the status code is none of 100, 101 or 102.
        this.lastMessage = model.getRa().getMsg();
        return model.getRa().getCode();
    }

    /**
     * 📝 GỬI YÊU CẦU GIA HẠN CHỨNG THƯ
     */
    private String buildRenewParams(String pfx) {
        // Renewal sends the stored PFX under sign, together with the fresh CSR and the stored
        // serial.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mode", "RenewCA");
        params.put("id", this.caId);
        params.put("ucode", this.app.getDeviceInfo());
        params.put("csr", this.csr);
        params.put("casn", this.serialNumber);
        params.put("sign", pfx);
        params.put("cid", this.cid);
        params.put("appid", this.appId);
        params.put("im", this.app.getDeviceInfo());

        String cert = HttpRequestUtil.post(apiUrls.caMobileUrl, params, this.paramMap);
        return cert;
    }

    /**
     * ✍️ KÝ VÀ XÁC THỰC DỮ LIỆU
     */
    private SignResult signAndVerify(String pin, String contentText) {
        if (this.renew) {
            // Chế độ chỉ đăng ký: không cần ký
            result.succeed("", "");
            return this.result;
        }

        // Chuẩn hóa nội dung
        contentText = contentText.replaceAll("\n", "");
        // replaceAll takes regexes, and these two remove every newline and space, e.g. "a b\nc"
        // becomes "abc"; tabs and carriage returns remain. The same stripped text is both signed
        // and sent for verification.
        contentText = contentText.replaceAll(" ", "");

        // Ký dữ liệu
        String signedData = CommonHelper.signWithCertificate(this.context, contentText, pin);

        // A null or empty signature skips the verify request and fails at once.
        if (!TextUtils.isEmpty(signedData)) {
            // Verify chữ ký
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("p7", signedData);
            params.put("content", contentText);
            params.put("im", CommonHelper.getDeviceId(this.context));

            String jsonString = HttpRequestUtil.post(apiUrls.caVerifyUrl, params, paramMap);

            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws when Result is missing; the empty catch then falls through
                    // to the verification failure.
                    String verifyResult = jsonObject.getString("Result");

                    // For example, "0,ABC" splits into ["0","ABC"] and ABC becomes the cert; a
                    // bare "0" has one part and falls through to the failure.
                    if (!TextUtils.isEmpty(verifyResult) &&
                            verifyResult.startsWith("0") &&
                            !verifyResult.contains("驗證失敗")) {

                        String[] split = verifyResult.split(",");
                        if (split.length > 1) {
                            result.succeed(split[1], signedData);
                            return this.result;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // This is reached on a null response, a parse error or a rejected result.
            result.fail("驗章失敗");
        } else {
            result.fail("簽章失敗");
        }

        return this.result;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        super.doInBackground(objects);
        // obj aliases this.result, so a fail call made later is still visible through it.
        Object obj = this.result;

        // Kiểm tra lỗi trước đó
        if (getResult2() != null) {
            // An error already recorded by the base task stops the work before any database or
            // network call.
            result.fail(getErrorMessage());
            return obj;
        }

        try {
            // 🔐 CHUẨN BỊ HEADERS
            this.paramMap = buildHeaders(null);

            // The same container name is passed to the library constructor, login, CSR generation
            // and PFX generation.
            String str = this.context.getResources().getString(R.string.containerName);
            // Missing or non-String arguments throw here and end in the generic exception failure.
            this.caId = (String) objects[0];
            this.contentText = (String) objects[1];

            BaseModel model = new MODEL_CA();
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            // This key map drives the lookup and is reused later for insertBySql.
            params.put("id", this.caId);

            // 🔍 TÌM CHỨNG THƯ TRONG DATABASE
            this.serialNumber = "";
            // Resetting the fields means that a missing or unreadable stored cert sends an empty
            // serial and common name.
            this.commonName = "";
            this.pfxData = "";

            // fields[1] holds the stored PFX; pfxData, the common name and the serial are filled
            // only when login succeeds, so the 101 and 102 paths otherwise use an empty PFX.
            if (this.app.getDbHelper().searchBySQL(model, params)) {
                Chtcalib ctLib = new Chtcalib(model.fields[1].value, str);
                if (ctLib.login(str)) {
                    this.pfxData = model.fields[1].value;
                    this.commonName = ctLib.getCN();
                    this.serialNumber = ctLib.getSN();
                }
            }

            // Chuẩn bị tham số
            this.appId = CommonHelper.getOpenCode(this.context, false);
            this.cid = CommonHelper.getDeviceCode(this.context);
            // For example, caId A123 gives CN=A123-00.
            this.subjectDn = "CN=" + this.caId + "-00";

            // Tạo CSR
            Chtcalib ctLib = new Chtcalib();
            // The instance that produced the CSR is the one that later builds the PFX from the
            // issued certificate.
            this.ctLib = ctLib;
            // The regex removes whitespace so the CSR text is sent as one unbroken line.
            this.csr = ctLib.generateCSR(2048, this.subjectDn, str, this.context, false)
                    .trim()
                    .replaceAll("\\s*|\t|\r|\n", "");

            // 🔍 KIỂM TRA STATUS CHỨNG THƯ
            String status = checkStatus();

            // A null status code throws here and ends in the catch.
            if (status.equals("100")) {
                // 📝 MÃ 100 → ĐĂNG KÝ MỚI
                String cert = buildApplyParams();
                if (cert != null) {
                    Gson_CAMobile model2 = new Gson().fromJson(cert, Gson_CAMobile.class);

                    // Code 0 means the certificate was issued; the issued cert is then turned into
                    // a PFX and stored under the same id.
                    if (model2.getRa().getCode().equals("0")) {
                        // Đăng ký thành công
                        String cert2 = model2.getRa().getCert();
                        String pfx = ctLib.generatePFX(cert2, str, this.context);

                        // Lưu vào database
                        model.reset();
                        // The field layout mirrors the lookup above: fields[0] is the id and
                        // fields[1] is the PFX.
                        model.fields[0].value = this.caId;
                        model.fields[1].value = pfx;
                        this.app.getDbHelper().insertBySql(model, params);

                        // The newly built PFX is passed as the pin argument of signAndVerify.
                        return signAndVerify(pfx, this.contentText);
                    } else if (model2.getRa().getCode().equals("306")) {
                        // Mã 306: dùng chứng thư đã lưu
                        return signAndVerify(this.pfxData, this.contentText);
                    }
                }

                // This covers a null response and any code other than 0 or 306.
                result.fail("憑證申請失敗");
                return obj;
            }

            // Code 101 signs with the PFX loaded from the database.
            if (status.equals("101")) {
                // ✅ Mã 101 → ký bằng chứng thư đã lưu
                return signAndVerify(this.pfxData, this.contentText);
            } else if (status.equals("102")) {
                // ⏰ Mã 102 → gia hạn
                String cert = buildRenewParams(this.pfxData);
                if (cert != null) {
                    Gson_CAMobile model2 = new Gson().fromJson(cert, Gson_CAMobile.class);

                    if (model2.getRa().getCode().equals("0")) {
                        // Gia hạn thành công
                        String cert2 = model2.getRa().getCert();
                        String pfx = ctLib.generatePFX(cert2, str, this.context);

                        // Cập nhật database
                        model.reset();
                        model.fields[0].value = this.caId;
                        model.fields[1].value = pfx;
                        this.app.getDbHelper().insertBySql(model, params);

                        return signAndVerify(pfx, this.contentText);
                    } else {
                        // Lỗi gia hạn
                        String errorCode = model2.getRa().getCode();
                        String errorMsg = model2.getRa().getMsg();
                        // For example, code 5 with message x gives "(5)x".
                        result.fail("(" + errorCode + ")" + errorMsg);
                        return obj;
                    }
                }

                // This is reached only when the renewal response is null.
                result.fail("憑證展期失敗");
                return obj;
            }

            // Trường hợp khác
            result.fail(TextUtils.isEmpty(this.lastMessage) ? "憑證查詢失敗" : this.lastMessage);
            return obj;

        } catch (Exception e) {
            // Bad arguments, null responses and library errors all end here with the generic
            // message.
            result.fail("憑證發生例外失敗");
            return obj;
        }
    }

    @Override
    public String getMessage() {
        if (this.renew) {
            return "憑證申請中";
        }
        return "簽署中";
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // Every path of doInBackground returns the SignResult, so this cast matches.
        SignResult signResult = (SignResult) obj;
        if (this.callback != null) {
            if (signResult.isSuccess()) {
                // In sign mode getCert2 holds the second part of the verify result; in renew mode
                // it is empty.
                this.callback.onSuccess(signResult.getCert2(), signResult.getSignature());
            } else {
                this.callback.onFailure(signResult.getErrorMessage());
            }
        }
    }

    /**
     * 📦 SignResult - Class kết quả ký
     */
    protected class SignResult {
        private boolean success = false;
        private String cert = "";
        private String signature = "";
        private String errorMessage = "";

        public SignResult() {
        }

        public String getCert2() {
            return this.cert;
        }

        public String getSignature() {
            return this.signature;
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void fail(String errorMessage) {
            this.success = false;
            this.errorMessage = errorMessage;
        }

        /**
         * errorMessage is not cleared, but callers read it only when success is false.
         */
        public void succeed(String cert, String signature) {
            this.success = true;
            this.cert = cert;
            this.signature = signature;
        }
    }
}
