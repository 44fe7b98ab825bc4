/*
 * Drives the credit contract signing step: a WebView shows the contract page and calls back
 * through a JavaScript bridge to hand over the text to sign, the contract version and date,
 * consent flags and an audio path. The user must first play the statement audio, which unlocks
 * touch on the page, and then confirm in a popup. Confirming runs a chain of async tasks, each
 * started from the previous task's callback: app version report, certificate signing, building the
 * account data from the local DB, inventory fetch, account upload, SEQ upload, image upload, final
 * report, then temp file cleanup. A single ProgressPercentDialog is shared across that chain, and
 * dismissing it always opens the satisfaction rating dialog.
 */
package app.account.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.gson.Gson_RTInventory;
import com.belvatra.CALOpen.gson.Gson_RTInventory_Row;
import com.belvatra.CALOpen.gson.Gson_RTInventorys;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.CreditStatementPopup;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;
import app.account.task.ImageUploadTask;
import app.account.task.InstantBalanceTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.OpenAccountUploadTask2;
import app.viewmodel.RiskNoticeSigner;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parent fragment must be a CreditOpenStepFragment, because onCreate casts getParentFragment()
 * to it; the row, account type, open type and status text used by every request come from that
 * parent.
 */
public class CreditStatementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Starts as session.creditOpenAudio in onCreate and is replaced when the page calls the
     * bridge's Voice method; the music button plays whichever value is current.
     */
    private String statementUrl;
    /**
     * The text the web page passes to postMessage; finishAndSendData signs it and does nothing
     * while it is empty.
     */
    private String plainText;
    private String version;
    private String date;
    /**
     * Stays "0" until the page posts consent data; it is saved and restored with instance state
     * and passed to the account data as the YN argument.
     */
    private String contractPersonAgree = "0";
    private Button confirmButton;
    private Button musicButton;
    private TextView controlText;
    private CustomWebView webView;
    private LinearLayout continueLayout;
    private UserGroup userGroup;
    private LinearLayout progressLayout;
    private ProgressPercentDialog progressDialog;
    private CreditOpenStepFragment parentFragment;
    /**
     * Read from the "posValue" argument, default 0, and written into the p3 field of the encoded
     * inventory string.
     */
    private int posValue = 0;

    /**
     * Static so the task holds no reference to the fragment; it reaches the DB helper and dropdown
     * helper only through its callback, and its result is an OpenAccountData or null.
     */
    private static class CreateUserDataTask extends BaseApiTask {
        private OpenAccountData openAccountData = new OpenAccountData();
        private MODEL_CREDIT_DATA creditData = new MODEL_CREDIT_DATA();
        private CreateUserDataCallback callback2;

        interface CreateUserDataCallback extends TaskCallback {
            DBHelper getDbHelper();

            DropdownHelper getUserUtil();
        }

        public CreateUserDataTask(Context context, CreateUserDataCallback callback) {
            super(context, callback);
            callback2 = callback;
            showProgress = false;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        /**
         * A null result from doInBackground becomes onFailure("") and any other result becomes
         * onSuccess, so callers never see a null success value.
         */
        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (callback2 != null) {
                if (object != null) callback2.onSuccess(object);
                else callback2.onFailure("");
            }
        }

        /**
         * Arguments must come in the order version, date, YN flag, user ID, signature data,
         * certificate, query row, because they are read by position; a wrong type or count throws
         * ClassCastException or ArrayIndexOutOfBoundsException, which is caught and returns null.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            String defaultLimit = "0";
            try {
                String version = (String) objects[0];
                String data = (String) objects[1];
                String YN = (String) objects[2];
                String userID = (String) objects[3];
                String SignData = (String) objects[4];
                String Certificate = (String) objects[5];

                Gson_QueryAccount_Row.Row row = (Gson_QueryAccount_Row.Row) objects[6];

                CommonHelper.logInfo(tag, String.format("!!version: %s, data: %s, YN: %s, userID: %s", version, data, YN, userID));
                // get data from DB.
                callback2.getDbHelper().searchByID(creditData, userID);

                // The fields array of MODEL_CREDIT_DATA is read by fixed index, so this mapping
                // must match the model's column order: 0 ID number, 3 credit account, 4 to 6 image
                // paths, 7 quota, 8 period, 9 property photo paths, 10 statement image, and 11 to
                // 20 contact, company and payload values.
                openAccountData.idNumber = creditData.fields[0].value;
                openAccountData.creditAccount = creditData.fields[3].value;
                openAccountData.idFrontPath = creditData.fields[4].value;
                openAccountData.idBackPath = creditData.fields[5].value;
                openAccountData.healthCardPath = creditData.fields[6].value;
                openAccountData.statementImage = creditData.fields[10].value;
                // Each image is Base64-encoded only when its stored path is non-empty, so a
                // missing image leaves its Base64 field at the OpenAccountData default rather than
                // failing the file read.
                if (!TextUtils.isEmpty(creditData.fields[4].value))
                    openAccountData.image1Base64 = CommonHelper.fileToBase64(creditData.fields[4].value);
                if (!TextUtils.isEmpty(creditData.fields[5].value))
                    openAccountData.image2Base64 = CommonHelper.fileToBase64(creditData.fields[5].value);
                if (!TextUtils.isEmpty(creditData.fields[6].value))
                    openAccountData.image3Base64 = CommonHelper.fileToBase64(creditData.fields[6].value);

                // Both the credit quota and the applied quota take the same stored value from
                // field 7.
                openAccountData.creditQuota = creditData.fields[7].value;
                openAccountData.appliedQuota = creditData.fields[7].value;
                openAccountData.creditPeriod = creditData.fields[8].value;

                // Both limits start at "0" so they have a value even when no query row is passed;
                // a non-null row replaces each one, unless that row value is empty.
                openAccountData.sellCreditLimit = "0";
                openAccountData.buyCreditLimit = "0";

                openAccountData.propertyPhotoPaths = creditData.fields[9].value;
                // A null or empty version falls back to a fixed version string, and a null date
                // becomes "". The one-argument postMessage stores null for both, so that path
                // always uses the fallback version and an empty date.
                openAccountData.contractVersion = TextUtils.isEmpty(version) ? "202009250001" : version;
                openAccountData.contractDate = TextUtils.isEmpty(data) ? "" : data;
                openAccountData.contractPersonAgree = YN;

                openAccountData.certificate = Certificate;

                openAccountData.mobilePhone = creditData.fields[11].value;
                openAccountData.homePhone = creditData.fields[12].value;
                openAccountData.liveCountry = creditData.fields[13].value;

                openAccountData.companyName = creditData.fields[14].value;

                openAccountData.companyPhone = creditData.fields[15].value;
                openAccountData.companyAddress = creditData.fields[16].value;

                openAccountData.jobTitle = creditData.fields[17].value;
                // The job code is looked up only when a job title is stored; otherwise jobCode
                // keeps whatever OpenAccountData starts with.
                if (!TextUtils.isEmpty(openAccountData.jobTitle)) {
                    DropdownHelper dropdownHelper = callback2.getUserUtil();
                    openAccountData.jobCode = dropdownHelper.lookupCode(openAccountData.jobTitle, dropdownHelper.getJobCodeOptions(), "7");
                }

                openAccountData.emergencyContactName = creditData.fields[18].value;
                openAccountData.emergencyContactPhone = creditData.fields[19].value;

                openAccountData.payload = creditData.fields[20].value;

                // The account type is fixed to "B" here; the upload task receives the parent
                // fragment's open type separately.
                openAccountData.accountType = "B";

                // Without a row, name, contact data, zip codes, sales ID and the signature data
                // all stay unset; signData is assigned only inside this block.
                if (row != null) {
                    openAccountData.name = row.getName();// name
                    openAccountData.sex = row.getSex();
                    openAccountData.birthday = row.getBirthday();// birthday
                    openAccountData.email = row.getEmail();// email
                    openAccountData.sellCreditLimit = TextUtils.isEmpty(row.getSellCreditLimit()) ? "0" : row.getSellCreditLimit(); // selLimit
                    openAccountData.buyCreditLimit = TextUtils.isEmpty(row.getBuyCreditLimit()) ? defaultLimit : row.getBuyCreditLimit(); // buyLimit
                    openAccountData.censusAddress = row.getResidenceAddr();// address
                    openAccountData.contactAddress = row.getContactAddr();// addr
                    openAccountData.emergencyContactRelation = row.getUrgentRelation();// relationInfo
                    openAccountData.signData = SignData; // SignData
                    openAccountData.nativeZip = row.getResidenceZip();
                    openAccountData.contactZip = row.getContactZip();
                    openAccountData.recommendCode = row.getSalesID();
                }

                return openAccountData;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 由資料庫與查詢結果組成開戶資料
     */
    private void createUserData(String dgSIGNCOMPARE, String Certificate) {
        // The data argument is the signed result from CertApplyTask. The user ID passed to the
        // task is the group name, the same key DeleteTempFilesTask later uses to find and delete
        // the record.
        CommonHelper.logInfo(tag, String.format("createUserData: %s\n%s", dgSIGNCOMPARE, Certificate));
        progressDialog.setMessage("資料處理中");
        new CreateUserDataTask(mainActivity, new CreateUserDataTask.CreateUserDataCallback() {
            @Override
            public DBHelper getDbHelper() {
                return dbHelper;
            }

            @Override
            public DropdownHelper getUserUtil() {
                return new DropdownHelper(mainActivity, app.getPrefs());
            }

            @Override
            public void onSuccess(Object object) {
                progressDialog.advance();
                OpenAccountData openAccountData = (OpenAccountData) object;
                fetchRTInventory(openAccountData);
            }

            @Override
            public void onFailure(Object object) {
                progressDialog.dismiss();
                ToastUtils.showToast(mainActivity, "資料寫入失敗");
            }
        }).execute(version, date, contractPersonAgree, userGroup.getGroupName(), dgSIGNCOMPARE, Certificate, parentFragment.getRow2());
    }

    /**
     * 取得庫存資料，編碼後存入開戶資料
     */
    private void fetchRTInventory(OpenAccountData openAccountData) {
        // The inventory query is done for the user whose code equals the stored credit account.
        UserInfo userInfo = userGroup.findUserByCode(openAccountData.creditAccount);
        new InstantBalanceTask(mainActivity, userInfo, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                String jsonString = (String) object;
                try {
                    // Result.Data.Row may be a single JSON object or an array, so the type is
                    // checked first and the JSON is parsed with the matching Gson class. A single
                    // row is wrapped in a one-element list so encodeStockData handles both shapes
                    // the same way.
                    JSONObject o = new JSONObject(jsonString);
                    JSONObject object1 = o.getJSONObject("Result");
                    JSONObject data = object1.optJSONObject("Data");
                    // When Data is absent or Result.Error is set, inventoryData is left unset and
                    // the upload still goes ahead.
                    if (data != null) {
                        Object dataObj = data.get("Row");
                        if (dataObj instanceof JSONObject) {
                            Gson gson = new Gson();
                            Gson_RTInventory gson_rtInventory = gson.fromJson(jsonString, Gson_RTInventory.class);
                            if (gson_rtInventory.getResult().getError() == null) {
                                // parse data to openAccountData.
                                ArrayList<Gson_RTInventory_Row.Row> listStockInfo = new ArrayList<>();
                                listStockInfo.add(gson_rtInventory.getResult().getData().getRow());
                                openAccountData.inventoryData = encodeStockData(openAccountData, listStockInfo);
                            }
                        } else {
                            Gson gson = new Gson();
                            Gson_RTInventorys gson_rtInventorys = gson.fromJson(jsonString, Gson_RTInventorys.class);
                            if (gson_rtInventorys.getResult().getError() == null) {
                                // parse data to openAccountData.
                                openAccountData.inventoryData = encodeStockData(openAccountData, gson_rtInventorys.getResult().getData().getRow());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including ones thrown inside encodeStockData, are only logged,
                    // and control still falls through to sendOpenAccountData.
                    e.printStackTrace();
                }
                // 最後送出
                sendOpenAccountData(openAccountData);
            }

            @Override
            public void onFailure(Object object) {
                CommonHelper.logInfo(tag, String.format("fetchRTInventory onTaskFailed %s", object));
                // 即使失敗也還是要繼續送出
                sendOpenAccountData(openAccountData);
            }
        }).execute();
    }

    /**
     * 最後送出 50，並刪除暫存資料
     */
    private void sendDataToServer() {
        // Sixth and last advance on the success path; the others come from the signing success,
        // createUserData success, sendOpenAccountData, its success callback and
        // sendTransactionData, matching setTotal(6).
        progressDialog.advance();
        Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
        submitRequestWithType("50", userGroup.getGroupName(), row.getMobile1(), row.getName(), parentFragment.getAccountType(), parentFragment.getOpenType());
        ToastUtils.showToast(mainActivity, "資料送出成功");
        // Cleanup runs with no callback, so the result of deleting files and the DB record is not
        // checked.
        new DeleteTempFilesTask(mainActivity, null).execute();
    }

    /**
     * Inner, non-static class because it uses the fragment's dbHelper and userGroup. It first
     * collects the paths to delete, then deletes the files, then removes the record.
     */
    private class DeleteTempFilesTask extends BaseApiTask {
        public DeleteTempFilesTask(Context context, TaskCallback callback) {
            super(context, callback);
            showProgress = false;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        /**
         * Collects the three image paths from fields 4 to 6 and splits the comma-separated
         * property photo list in field 9. Files are deleted only if they exist, so paths already
         * gone are skipped, and the result of deleteByID is returned, or null on any exception.
         */
        @Override
        protected Object doInBackground(Object... objects) {
            try {
                // get data from DB.
                BaseModel baseModel = new MODEL_CREDIT_DATA();
                ArrayList<String> fileList = new ArrayList<>();
                dbHelper.searchByID(baseModel, userGroup.getGroupName());

                if (!TextUtils.isEmpty(baseModel.fields[4].value)) {
                    fileList.add(baseModel.fields[4].value);
                }
                if (!TextUtils.isEmpty(baseModel.fields[5].value)) {
                    fileList.add(baseModel.fields[5].value);
                }
                if (!TextUtils.isEmpty(baseModel.fields[6].value)) {
                    fileList.add(baseModel.fields[6].value);
                }
                if (!TextUtils.isEmpty(baseModel.fields[9].value)) {
                    String[] array = baseModel.fields[9].value.split(",");
                    for (String filename : array) {
                        fileList.add(filename);
                    }
                }
                // 刪除檔案
                for (String file : fileList) {
                    File deletedFile = new File(file);
                    if (deletedFile.exists()) deletedFile.delete();
                }
                // 刪除資料
                return dbHelper.deleteByID(baseModel, userGroup.getGroupName());
            } catch (Exception e) {
                return null;
            }
        }
    }


    /**
     * Entry point of the submit chain, called after the app version report succeeds. Each later
     * step starts in the previous step's callback, so the order is fixed: sign, report 40, build
     * data, fetch inventory, upload account, upload SEQ data, upload images, report 50.
     */
    private void finishAndSendData() {
        CommonHelper.logInfo(tag, String.format("finishAndSendData %s", plainText));
        // With no text from the page yet, nothing is signed and no progress dialog is created; the
        // later steps call progressDialog, so they must not run before this point.
        if (!TextUtils.isEmpty(plainText)) {
            progressDialog = new ProgressPercentDialog(mainActivity);
            progressDialog.setMessage("簽署中");
            progressDialog.setTotal(6);
            // The listener fires on every dismiss, so the rating dialog also appears after the
            // failure paths that dismiss the dialog, not only after success.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showRatingDialog();
                }
            });
            progressDialog.show();
            new CertApplyTask(app, mainActivity, new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String data, String Certificate) {
                    progressDialog.advance();
                    Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
                    submitRequestWithType("40", userGroup.getGroupName(), row.getMobile1(), row.getName(), parentFragment.getAccountType(), parentFragment.getOpenType());
                    // The certificate from signing is handed on and ends up in the upload data;
                    // the report 40 request is sent before the data is built.
                    createUserData(data, Certificate);
                }

                @Override
                public void onFailure(String object) {
                    progressDialog.dismiss();
                    if (TextUtils.isEmpty(object)) ToastUtils.showToast(mainActivity, "簽署失敗");
                    else ToastUtils.showToast(mainActivity, object);
                }
            }, false, false).execute(userGroup.getGroupName(), plainText);
        }
    }

    /**
     * Builds "p1=Y&p2=Y&p3=<posValue>&p4=<entries>" and returns it Base64-encoded without line
     * breaks. For example, posValue 2 and one type "0" row with ID A1, name N and quantity 1000
     * give "p1=Y&p2=Y&p3=2&p4=A1|N|現股|1000" before encoding.
     */
    private String encodeStockData(OpenAccountData openAccountData, ArrayList<Gson_RTInventory_Row.Row> stockList) {
        StringBuilder builder = new StringBuilder();
        builder.append("p1=").append("Y");
        builder.append("&p2=").append("Y");
        builder.append("&p3=").append(posValue);
        builder.append("&p4=");
        StringBuilder sub = new StringBuilder();
        // 只列入類別 0 與 5 的庫存
        for (int i = 0; i < stockList.size(); i++) {
            // Only rows of type "0" or "5" are kept, and type "5" is labelled 興櫃 while type "0" is
            // labelled 現股. A row with a null type throws here, and fetchRTInventory catches that.
            if (stockList.get(i).getType().equals("0") || stockList.get(i).getType().equals("5")) {
                // A comma is added before every entry except the first, so entries come out as
                // "a|…,b|…" with no leading or trailing separator.
                if (sub.toString().length() > 0) sub.append(",");
                sub.append(stockList.get(i).getStockID());
                sub.append("|");
                sub.append(stockList.get(i).getStockName());
                sub.append("|");
                sub.append(stockList.get(i).getType().equals("5") ? "興櫃" : "現股");
                sub.append("|");
                sub.append(stockList.get(i).getQty0Info1());
            }
        }
        builder.append(sub);
        String parameterString = builder.toString();
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the Chinese
        // labels are encoded as UTF-8.
        return Base64.encodeToString(parameterString.getBytes(), Base64.NO_WRAP).trim();
    }

    /**
     * Calls sendTransactionData whether this upload succeeds or fails, so a failure here never
     * stops the image upload.
     */
    private void sendSeqRequest(OpenAccountData accountData, String SEQ) {
        new OpenAccountUploadTask2(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                sendTransactionData(accountData, SEQ);
            }

            @Override
            public void onFailure(Object object) {
                sendTransactionData(accountData, SEQ);
            }
        }, accountData, SEQ, parentFragment.getStatusText()).execute();
    }

    /**
     * The dialog message becomes the parent's status text for the upload stage, and the open type
     * is sent along with the account data.
     */
    private void sendOpenAccountData(OpenAccountData accountData) {
        progressDialog.advance();
        progressDialog.setMessage(parentFragment.getStatusText());
        new OpenAccountUploadTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                // 解析SEQ
                progressDialog.advance();
                try {
                    String jsonString = (String) object;
                    Gson gson = new Gson();
                    Gson_eOpenAccount2 eOpenAccount2 = gson.fromJson(jsonString, Gson_eOpenAccount2.class);
                    // A null anywhere in Result.Data.Row, or malformed JSON, throws. The catch
                    // then toasts and dismisses, which stops the chain before the SEQ upload.
                    String SEQ = eOpenAccount2.getResult().getData().getRow().getSEQ();
                    sendSeqRequest(accountData, SEQ);
                } catch (Exception e) {
                    ToastUtils.showToast(mainActivity, "發生取得SEQ錯誤");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Object object) {
                progressDialog.dismiss();
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) ToastUtils.showToast(mainActivity, msg);
                else ToastUtils.showToast(mainActivity, "資料傳送失敗");
            }
        }, accountData, parentFragment.getOpenType()).execute();
    }

    /**
     * The shared progress dialog is passed to the image task. Only success leads to
     * sendDataToServer, and failure still removes the temp files and DB record.
     */
    private void sendTransactionData(OpenAccountData accountData, String SEQ) {
        progressDialog.advance();
        new ImageUploadTask(mainActivity, SEQ, accountData, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                sendDataToServer();
            }

            @Override
            public void onFailure(Object object) {
                String msg = (String) object;
                if (!TextUtils.isEmpty(msg)) ToastUtils.showToast(mainActivity, msg);
                else ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                progressDialog.dismiss();
                new DeleteTempFilesTask(mainActivity, null).execute();
            }
        }, progressDialog).execute();
    }

    /**
     * Returning true consumes the touch so the WebView ignores it. Each call replaces the earlier
     * listener, so the last call decides: false on creation blocks input, and true after the audio
     * starts allows it.
     */
    private void setWebTouchEnabled(boolean isEnable) {
        webView.setOnTouchListener((view, motionEvent) -> {
            view.performClick();
            return !isEnable;
        });
    }

    /**
     * The analytics event is chosen by open type B, D or E; any other type logs nothing but still
     * shows the dialog.
     */
    private void showRatingDialog() {
        if (parentFragment.getOpenType().equals("B")) {
            mainActivity.logAnalyticsEvent("加開_滿意度調查");
        } else if (parentFragment.getOpenType().equals("D")) {
            mainActivity.logAnalyticsEvent("續約_滿意度調查");
        } else if (parentFragment.getOpenType().equals("E")) {
            mainActivity.logAnalyticsEvent("信用額度變更_滿意度調查");
        }

        LayoutInflater inflate = mainActivity.getLayoutInflater();
        View dialogView = inflate.inflate(R.layout.dialog_rate, null);
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity).create();
        dialog.setView(dialogView);
        // Not cancelable, so the dialog can only be closed with its two buttons, and both return
        // to the root screen.
        dialog.setCancelable(false);
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
        Button positiveBtn = dialogView.findViewById(R.id.button_positive);
        Button negativeBtn = dialogView.findViewById(R.id.button_negative);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
                // The rating float is sent as text, so 4 stars becomes "4.0"; the negative button
                // sends no 60 report.
                submitFullRequest("60", parentFragment.getAccountType(), parentFragment.getOpenType(), userGroup.getGroupName(), row.getMobile1(), row.getName(), ratingBar.getRating() + "");
                dialog.dismiss();
                mainActivity.navigateToRoot();
            }
        });
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mainActivity.navigateToRoot();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The confirm button opens the signing popup, and the music button does its work only
        // once, while the continue layout is still hidden.
        switch (view.getId()) {
            case R.id.button_confirm:
                CreditStatementPopup popup = new CreditStatementPopup(mainActivity, session.contractUrl, confirmButton);
                popup.setTitle("契約簽署");
                popup.setOnConfirmListener(new CreditStatementPopup.OnConfirmListener() {
                    @Override
                    public void confirm() {
                        Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
                        submitRequestWithType("70", userGroup.getGroupName(), row.getMobile1(), row.getName(), parentFragment.getAccountType(), parentFragment.getOpenType());
                        // Report 70 is sent first and signing starts only once the app version
                        // report succeeds, with the open type, group name and first user's account
                        // as arguments.
                        new AppVersionReportTask(mainActivity, app, new BaseApiTask.TaskCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                finishAndSendData();
                            }

                            @Override
                            public void onFailure(Object object) {
                                // The failure payload is read as JSON at Result.Error.Msg. If that
                                // parse fails, only a toast is shown and the temp data is kept.
                                try {
                                    JSONObject obj = new JSONObject((String) object);
                                    JSONObject result = obj.getJSONObject("Result");
                                    JSONObject error = result.getJSONObject("Error");
                                    String msg = error.getString("Msg");
                                    AppDialogs.showOneButtonDialog(mainActivity, "提示", msg, "確定", null, true, true);
                                    new DeleteTempFilesTask(mainActivity, null).execute();
                                    // Flag 0 pops entries above the "MemberArea" entry and leaves
                                    // that entry on the stack.
                                    mainActivity.getSupportFragmentManager().popBackStack("MemberArea", 0);
                                } catch (Exception e) {
                                    ToastUtils.showToast(mainActivity, "取得資料異常");
                                }
                            }
                        }).execute(parentFragment.getOpenType(), userGroup.getGroupName(), userGroup.getFirstUser().account);
                        // The popup is closed right after the version report task starts, without
                        // waiting for its result.
                        popup.dismiss();
                    }
                });
                popup.show();
                break;
            case R.id.statement_button_music:
                // After the first press the continue layout is visible and the button is hidden,
                // so the audio starts once and page touch stays enabled.
                if (continueLayout.getVisibility() == View.GONE) {
                    mainActivity.updateMusicPanel("", statementUrl);
                    continueLayout.setVisibility(View.VISIBLE);
                    musicButton.setVisibility(View.GONE);
                    setWebTouchEnabled(true);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        parentFragment = (CreditOpenStepFragment) getParentFragment();
        statementUrl = session.creditOpenAudio;
        if (getArguments() != null) {
            posValue = getArguments().getInt("posValue", 0);
        }

        // Restores what the page passed through the bridge, so a recreated fragment can still sign
        // without waiting for postMessage again; consent defaults back to "0".
        if (savedInstanceState != null) {
            plainText = savedInstanceState.getString("PlainText");
            version = savedInstanceState.getString("Version");
            date = savedInstanceState.getString("Date");
            contractPersonAgree = savedInstanceState.getString("ContractPersonAgree", "0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_statement_credit, container, false);

        continueLayout = rootView.findViewById(R.id.linearlayout_continue);
        progressLayout = rootView.findViewById(R.id.layout_progressBar);
        controlText = rootView.findViewById(R.id.textview_statement_control);
        webView = rootView.findViewById(R.id.webview);
        // The page stays hidden, behind the progress layout, until postMessage delivers non-empty
        // text.
        webView.setVisibility(View.GONE);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        musicButton = rootView.findViewById(R.id.statement_button_music);

        confirmButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        controlText.setOnClickListener(this);
        // The page reaches WebBridge methods through the JavaScript object named "ctsapp".
        webView.addJavascriptInterface(new WebBridge(), "ctsapp");
        setWebTouchEnabled(false);
        // Posting defers the load to a later message on this thread, after the view has been
        // returned.
        new Handler().post(() -> {
            webView.loadUrl(session.creditContractUrl);
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the four bridge values that onCreate restores; the keys must match the ones read
        // there.
        outState.putString("PlainText", plainText);
        outState.putString("Version", version);
        outState.putString("Date", date);
        outState.putString("ContractPersonAgree", contractPersonAgree);
    }

    private class WebBridge {

        @JavascriptInterface
        public void Voice(String string) {
            CommonHelper.logInfo(tag, String.format("statement#Voice %s", string));
            // The value is treated as a path appended to the main URL, and an empty value keeps
            // the previous audio URL.
            if (!TextUtils.isEmpty(string))
                statementUrl = session.urlProvider.getWnMainUrl() + string;
        }

        @JavascriptInterface
        public void postChangeData(String string) {
            CommonHelper.logInfo(tag, String.format("statement#postChangeData %s", string));
            try {
                JSONObject object = new JSONObject(string);
                // If either key is missing, getString throws JSONException and contractPersonAgree
                // keeps its old value.
                String personAgree = object.getString("personAgree");
                String bankCommonSale = object.getString("bankcommonsale");
                contractPersonAgree = RiskNoticeSigner.combineRiskFlags(personAgree, bankCommonSale);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Page calls with one argument pass null version and date, which CreateUserDataTask turns
         * into the fixed version string and "".
         */
        @JavascriptInterface
        public void postMessage(String param) {
            postMessage(param, null, null);
        }

        @JavascriptInterface
        public void postMessage(String param, String version, String data) {
            CommonHelper.logInfo(tag, String.format("statement#postMessage %s/%s\n%s", version, data, param));
            if (!TextUtils.isEmpty(param)) {
                plainText = param;
                CreditStatementFragment.this.version = version;
                CreditStatementFragment.this.date = data;
                // Views are changed only on the UI thread; the fields above are set first, so
                // plainText is ready by the time confirming is possible.
                mainActivity.runOnUiThread(() -> {
                    musicButton.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                });
            }
        }
    }
}
