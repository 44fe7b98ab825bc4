/*
 * Writes an application's document image paths into the local database and records in preferences
 * whether step 2 is complete. doInBackground picks a status key from accountType and subType and
 * loads the stored row for applicationNo, type and subtype. It overwrites the type, subtype, image
 * fields and key, writes the row back with insert, and then stores the completion flag.
 * onPostExecute calls onSuccess with null.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.PreferenceStore;

/**
 * 開戶資訊存入DB
 */
public class OpenAccountSaveTask extends BaseApiTask {
    private DBHelper dbHelper;
    private PreferenceStore statusStore;

    private OpenAccountData accountData;

    private String applicationNo;
    private String accountType;
    private String subType;

    public OpenAccountSaveTask(Context context, CALopenApplication application, String applicationNo, String accountType, String subType, OpenAccountData accountData, TaskCallback callback) {
        super(context, callback);

        // Store the callback
        this.callback = callback;

        this.applicationNo = applicationNo;
        this.accountData = accountData;
        this.accountType = accountType;
        this.subType = subType;

        this.statusStore = application.getPrefs();
        this.dbHelper = application.getDbHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        BaseModel bm = new MODEL_DATA();
        String statusCode = "";

        // 第2步新增是否成功
        if (this.accountType.equals("A")) {
            statusCode = "step_2";
        } else if (this.accountType.equals("F")) {
            if (this.subType.equals("C")) {
                statusCode = "future_step_2";
            }

            if (this.subType.equals("G")) {
                statusCode = "future_g_step_2";
            }
        }

        if (this.accountType.equals("I")) {
            statusCode = "invest_g_step_2";
        }

        // Loading first means the fields not set below keep whatever searchByID put into bm.
        dbHelper.searchByID(bm, applicationNo, accountType, subType);

        bm.fields[1].value = this.accountType;
        bm.fields[42].value = this.subType;
        bm.fields[22].value = this.accountData.idFrontPath;
        bm.fields[23].value = this.accountData.idBackPath;
        bm.fields[24].value = this.accountData.healthCardPath;
        bm.fields[25].value = this.accountData.bankbookImagePath;
        bm.fields[44].value = this.accountData.statementImage;
        // Field 0 is set to applicationNo after loading, so the row is written under that number
        // whatever the search returned.
        bm.fields[0].value = this.applicationNo;

        dbHelper.insert(bm, this.applicationNo, this.accountType, this.subType);

        // Only the front, back and health-card paths decide the flag, not the bankbook or
        // statement images. For example, if the front and back are set but the health card is
        // empty, false is stored.
        if (!TextUtils.isEmpty(this.accountData.idFrontPath) && !TextUtils.isEmpty(this.accountData.idBackPath) && !TextUtils.isEmpty(this.accountData.healthCardPath)) {
            this.statusStore.putBoolean2(statusCode, true);
        } else {
            this.statusStore.putBoolean2(statusCode, false);
        }

        return null;
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);

        if (this.callback != null) {
            this.callback.onSuccess(null);
        }
    }
}
