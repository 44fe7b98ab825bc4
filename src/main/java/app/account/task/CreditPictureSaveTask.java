/*
 * Saves picture paths into the stored credit record for recordId. doInBackground loads the record
 * into a MODEL_CREDIT_DATA, overwrites the picture fields and the key, and sets a floor on field
 * 2. It then writes the record back with insert, and onPostExecute calls onSuccess with null.
 */
package app.account.task;

import android.content.Context;
import android.text.TextUtils;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.application.CALopenApplication;

import java.util.Hashtable;

public class CreditPictureSaveTask extends BaseApiTask {
    private DBHelper dbHelper;

    private Hashtable<String, String> picturePaths;
    private String recordId;

    public CreditPictureSaveTask(Context context, CALopenApplication application, String recordId, Hashtable<String, String> picture, TaskCallback callback) {
        super(context, callback);

        // Store the callback
        this.callback = callback;
        this.recordId = recordId;
        this.picturePaths = picture;
        this.dbHelper = application.getDbHelper();
    }

    @Override
    protected Object doInBackground(Object... params) {
        BaseModel bm = new MODEL_CREDIT_DATA();

        //去抓取原本資料
        dbHelper.searchByID(bm, this.recordId);

        // 存入圖片路徑
        bm.fields[4].value = picturePaths.get("picturePath1");
        bm.fields[5].value = picturePaths.get("picturePath2");
        bm.fields[6].value = picturePaths.get("picturePath3");
        // A key missing from the Hashtable gives null, so that field is stored as null.
        bm.fields[10].value = picturePaths.get("picturePath5");

        // The key is set after loading, so the record is written under recordId even if searchByID
        // found nothing.
        bm.fields[0].value = recordId;

        // Field 2 becomes "1" when it is empty, not all digits, or at most 1. For example, "3"
        // stays "3", while "0", "-2" and "" become "1". A digit string beyond int range throws
        // NumberFormatException.
        if (TextUtils.isEmpty(bm.fields[2].value) || !TextUtils.isDigitsOnly(bm.fields[2].value) || Integer.valueOf(bm.fields[2].value) <= 1) {
            bm.fields[2].value = "1";
        }

        return dbHelper.insert(bm, recordId);
    }

    @Override
    public String getMessage() {
        return "資料處理中";
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);

        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
