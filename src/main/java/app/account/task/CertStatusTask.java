package app.account.task;

import android.content.Context;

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

import tw.com.norvato.chtcalib.Chtcalib;

/**
 * 🔍 CertStatusTask - Kiểm tra trạng thái chứng thư
 *
 * QUY TRÌNH:
 * 1. Tạo CSR (Certificate Signing Request)
 * 2. Gọi API kiểm tra trạng thái
 * 3. Trả về TRUE nếu mã trạng thái là 101, ngược lại FALSE
 */
public class CertStatusTask extends BaseApiTask {
    private CALopenApplication app;
    private Context context;
    private String caId, cid, appId, subjectDn;
    private String serialNumber, commonName;
    private HashMap<String, String> headers;
    private Chtcalib ctLib;
    /**
     * Hides the base class callback. The constructor passes none to super.
     */
    private TaskCallback callback;

    /**
     * 🎬 KHỞI TẠO TASK
     */
    public CertStatusTask(CALopenApplication app, Context context, TaskCallback callback) {
        super(context);
        this.app = app;
        this.context = context;
        this.callback = callback;
        this.showProgress = false;
    }

    /**
     * 🔍 KIỂM TRA TRẠNG THÁI CHỨNG THƯ
     */
    private String checkCertStatus() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mode", "ChkCAStatus");
        params.put("id", this.caId);
        params.put("ucode", this.app.getDeviceInfo());
        params.put("casn", this.serialNumber);
        params.put("cacn", this.commonName);
        params.put("csr", "");
        params.put("cid", this.cid);
        params.put("appid", this.appId);
        params.put("modelnumber", CommonHelper.getDeviceModelName());
        params.put("im", this.app.getDeviceInfo());

        // Gọi API CA Server
        String cert = HttpRequestUtil.post(apiUrls.caMobileUrl, params, this.headers);
        // Unlike the check in CertApplyTask, there is no second call with blank casn and cacn for
        // code 100 with status 14. A null response yields a null model and throws.
        Gson_CAMobile model = new Gson().fromJson(cert, Gson_CAMobile.class);

        return model.getRa().getCode();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        super.doInBackground(objects);

        // Chuẩn bị headers
        this.headers = buildHeaders(null);

        // headers are built before this try, so an exception there does not become FALSE.
        try {
            // Lấy thông tin container
            String str = this.context.getResources().getString(R.string.containerName);
            // The first argument must be the CA id as a String. A missing one throws and yields
            // FALSE.
            this.caId = (String) objects[0];

            // Tìm chứng thư trong database
            BaseModel model = new MODEL_CA();
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("id", this.caId);

            // Blanks, not null, are sent when nothing is stored or the stored cert's login fails.
            this.serialNumber = "";
            this.commonName = "";

            // Nếu tìm thấy chứng thư, lấy thông tin SN và CN
            if (this.app.getDbHelper().searchBySQL(model, params)) {
                Chtcalib ctLib = new Chtcalib(model.fields[1].value, str);
                if (ctLib.login(str)) {
                    String pfxData = model.fields[1].value;
                    this.commonName = ctLib.getCN();
                    this.serialNumber = ctLib.getSN();
                }
            }

            // Chuẩn bị tham số
            this.appId = CommonHelper.getOpenCode(this.context, false);
            this.cid = CommonHelper.getDeviceCode(this.context);
            this.subjectDn = "CN=" + this.caId + "-00";

            // Tạo CSR (kết quả không được dùng)
            Chtcalib ctLib = new Chtcalib();
            this.ctLib = ctLib;
            ctLib.generateCSR(2048, this.subjectDn, str, this.context, false)
                    .trim()
                    .replaceAll("\\s*|\t|\r|\n", "");

            // Kiểm tra trạng thái
            String status = checkCertStatus();

            // Trả về TRUE khi mã trạng thái là 101
            return status.equals("101") ? Boolean.TRUE : Boolean.FALSE;

        } catch (Exception e) {
            // Any exception reports FALSE, the same as a code other than 101, so callers cannot
            // tell the two apart.
            return Boolean.FALSE;
        }
    }

    @Override
    public String getMessage() {
        return "憑證檢查中";
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // doInBackground only returns Boolean.TRUE or FALSE, so the cast holds. Both callbacks
        // receive that Boolean itself.
        boolean success = ((Boolean) obj).booleanValue();

        if (this.callback != null) {
            if (success) {
                this.callback.onSuccess(obj);
            } else {
                this.callback.onFailure(obj);
            }
        }
    }
}
