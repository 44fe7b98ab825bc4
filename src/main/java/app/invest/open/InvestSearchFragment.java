/*
 * Looks up an account-opening application for the id in `aid` and branch `bid`, shows its review
 * state, and in state "E" lets the user correct parts of it and resubmit. `onCreateView` either
 * passes the preloaded DATA JSON to `onSuccess` or starts a `RequestTask` with this fragment as
 * its callback. `onSuccess` parses the first row, rebuilds `accountData`, draws the state through
 * `showState` and, for state "E", fetches stored photos into temp files referenced by
 * `accountData`. The buttons either open edit screens with `accountData` in a bundle, start a
 * signing activity whose result sets `signPath`, or run a chained upload that ends by clicking
 * `refreshButton` to reload. `accountData`, `row`, `signPath` and `signCompleted` are shared by
 * all these paths, and `clearTempFiles` deletes the saved files on refresh and in `onDestroy`.
 */
package app.invest.open;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_PropertyPhoto;
import com.belvatra.CALOpen.gson.Gson_PropertyPhoto_Row;
import com.belvatra.CALOpen.gson.Gson_PropertyPhotos;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2s;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.PayloadCodec;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.BaseApiTask.TaskCallback;
import app.account.task.FileUploadTask;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.PropertyPhotoTask;
import app.account.task.RequestTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own `TaskCallback`: `onSuccess` and `onFailure` below receive the `RequestTask`
 * result, while the photo and upload tasks get their own anonymous callbacks.
 */
public class InvestSearchFragment extends BaseFragment implements View.OnClickListener, TaskCallback {
    /**
     * Passed as both type arguments to `RequestTask` and to `ImageUploadTask`; `onClick` writes
     * the same "I" as literals into the bundle and intent extras.
     */
    private static final String ACCOUNT_TYPE = "I";
    /**
     * Created in `onCreate`; during the confirm upload its total is the number of upload steps
     * still to run after the data upload, and each successful step calls `advance`.
     */
    private ProgressPercentDialog loadingDialog;
    private Button button01, button02, button03;
    private Button signVideoButton, confirmButton;
    private OpenAccountData accountData;
    private ImageView refreshButton;
    /**
     * Set to true only by `refreshData` and reset to false at the start of every `onSuccess`, so
     * it only affects the `showState` call that `onCreateView` makes from the kept `row`.
     */
    private boolean signCompleted = false;
    private ImageView ic_data_Check, ic_Contactted;
    private TextView txt_data_notCheck, txt_Contact;
    private TextView finishTimeText;

    // swiperefresh layout
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Pull-to-refresh goes through `setLoading(true)`, which clicks `refreshButton`, so swipe and
     * tap both run the same `image_refresh` branch of `onClick`.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    setLoading(true);
                }
            };

    /**
     * Read in `onCreate` from the arguments or saved state and written back in
     * `onSaveInstanceState`; `aid` is the queried id and appears in the default error message,
     * `bid` goes to every `RequestTask`, and `phone` is only kept across recreation.
     */
    private String aid, phone, bid;
    /**
     * Set from the signing activity's result and cleared at every `onSuccess` and `onFailure`;
     * when non-empty the confirm upload adds a file step for it and `clearTempFiles` deletes it.
     */
    private String signPath;
    /**
     * A preloaded response from the "DATA" argument, parsed through `onSuccess` instead of issuing
     * a request when no data is loaded yet.
     */
    private String dataJson;

    public InvestSearchFragment() {
    }

    /**
     * Starts by disabling all five action buttons and hiding every indicator, so only the branch
     * for the current state turns anything back on; states other than "0", "E", "D" and "C" leave
     * the screen blank apart from the finish date. State is compared after upper-casing, so "e"
     * behaves like "E".
     */
    private void showState(Gson_eOpenAccount2_Row.Row row) {
        String state = row.getState().toUpperCase();
        String stateNote = row.getStateNote();
        String finishDate = row.getFinishDate();
        button01.setEnabled(false);
        button02.setEnabled(false);
        button03.setEnabled(false);
        signVideoButton.setEnabled(false);
        confirmButton.setEnabled(false);

        ic_data_Check.setVisibility(View.GONE);
        ic_Contactted.setVisibility(View.GONE);
        txt_data_notCheck.setVisibility(View.GONE);
        txt_Contact.setVisibility(View.GONE);
        finishTimeText.setText("");
        if (state.equals("0")) {
            txt_Contact.setVisibility(View.VISIBLE);
        }else if (state.equals("E")) { // 需補件
            ic_Contactted.setVisibility(View.VISIBLE);
            txt_data_notCheck.setText("請補件");
            txt_data_notCheck.setVisibility(View.VISIBLE);
            // In state "E" the confirm button starts enabled only when `signCompleted` is set;
            // otherwise it is enabled later by `onActivityResult` once the signing activity
            // returns data.
            if (signCompleted) {
                confirmButton.setEnabled(true);
            }
            // An empty note in state "E" means every section may be redone, so the three edit
            // buttons and the video button are all enabled.
            if (TextUtils.isEmpty(stateNote)) {
                button01.setEnabled(true);
                button02.setEnabled(true);
                button03.setEnabled(true);
                signVideoButton.setEnabled(true);
            } else {
                // enable only the buttons listed in the "|"-separated state note
                for (String s : stateNote.split("\\|")) {
                    Button btn = null;
                    // For a note of "1|4", `button01` and `signVideoButton` are enabled and
                    // `button02` and `button03` stay disabled; tokens other than "1" to "4" are
                    // skipped through the null check.
                    switch (s) {
                        case "1":
                            btn = button01;
                            break;
                        case "2":
                            btn = button02;
                            break;
                        case "3":
                            btn = button03;
                            break;
                        case "4":
                            btn = signVideoButton;
                            break;
                    }
                    if (btn != null) {
                        btn.setEnabled(true);
                    }
                }
            }
        }else if (state.equals("D")) {
            ic_Contactted.setVisibility(View.VISIBLE);
            txt_data_notCheck.setText("待覆核");
            txt_data_notCheck.setVisibility(View.VISIBLE);
        }else if (state.equals("C")) {
            ic_Contactted.setVisibility(View.VISIBLE);
            ic_data_Check.setVisibility(View.VISIBLE);
        }
        // The raw value is shown first and replaced only when it has exactly 8 characters, which
        // are split as ccyyMMdd, so "12345678" becomes "1234/56/78" and any other length is shown
        // unchanged.
        if (!TextUtils.isEmpty(finishDate)){
            finishTimeText.setText(finishDate);
            if (finishDate.length() == 8) {
                finishTimeText.setText(finishDate.substring(0, 4) + "/" + finishDate.substring(4, 6) + "/" + finishDate.substring(6, 8));
            }
        }
    }

    /**
     * Deletes the files behind each non-empty image path in `accountData` plus `signPath`,
     * skipping paths whose file is already gone. Nothing is deleted while `accountData` is null,
     * and the path fields keep their values because only a later `fillAccountData` replaces the
     * object.
     */
    private void clearTempFiles() {
        if (accountData!=null) {
            ArrayList<String> fileList = new ArrayList<>();
            if (!TextUtils.isEmpty(accountData.idFrontPath)) {
                fileList.add(accountData.idFrontPath);
            }
            if (!TextUtils.isEmpty(accountData.idBackPath)) {
                fileList.add(accountData.idBackPath);
            }
            if (!TextUtils.isEmpty(accountData.healthCardPath)) {
                fileList.add(accountData.healthCardPath);
            }
            if (!TextUtils.isEmpty(accountData.bankbookImagePath)) {
                fileList.add(accountData.bankbookImagePath);
            }
            if (!TextUtils.isEmpty(accountData.statementImage)) {
                fileList.add(accountData.statementImage);
            }
            if (!TextUtils.isEmpty(signPath)) {
                fileList.add(signPath);
            }
            for (String path : fileList) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Does nothing until both views exist, that is before `onCreateView` has run. Passing true
     * shows the spinner, disables `refreshButton` against repeat taps, and calls `performClick`,
     * which runs the click listener directly and so still starts the request; passing false only
     * ends the spinner and re-enables the button.
     */
    private void setLoading(boolean loading) {
        if (swipeRefreshLayout != null && refreshButton != null) {
            swipeRefreshLayout.setRefreshing(loading);
            refreshButton.setEnabled(!loading);
            if (loading) {
                refreshButton.performClick();
            }
        }
    }

    /**
     * A null or empty message is replaced by a "no data found for this id" text built from `aid`;
     * confirming the dialog navigates back, so every error shown here ends on the previous screen.
     */
    private void showErrorDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "查無身分證 : " + aid + " 之資料\n請重新輸入，謝謝。";
        }
        AppDialogs.showOneButtonDialog(mainActivity, "開戶進度查詢", message,
                "確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainActivity.goBack();
                        dialog.dismiss();
                    }
                }, false, true);
    }
    /**
     * The last parsed row, kept so a rebuilt view can redraw its state in `onCreateView` without a
     * new request.
     */
    private Gson_eOpenAccount2_Row.Row row;
    /**
     * Always builds a fresh `OpenAccountData`, so image paths saved for the previous object are
     * dropped and state changes such as "D" from an earlier confirm are replaced by server values.
     * The birthday is reformatted only when it has 8 characters, for example "12345678" becomes
     * "1234/56/78".
     */
    private void fillAccountData(Gson_eOpenAccount2_Row.Row row) {
        accountData = new OpenAccountData();

        accountData.idNumber = row.getIDNO(); // 統一編號 身份證字號
        accountData.accountType = row.getAccountType(); // 申請人帳號種類(帳號種類)
        accountData.name = row.getCustName(); // 申請人中文戶名
        accountData.sex = row.getSex(); // 申請人性別
        accountData.birthday = row.getBirthday(); // 申請人出生日期 Date:ccyyMMdd(西元年月日)
        if (accountData.birthday.length() == 8 ) {
            accountData.birthday = accountData.birthday.substring(0, 4) + "/" + accountData.birthday.substring(4, 6) + "/" + accountData.birthday.substring(6, 8);
        }
        accountData.countryCode = row.getRegionCountry(); // 申請人國籍
        accountData.email = row.getEmail(); // 申請人E-mail
        accountData.censusAddress = row.getNativeAddress(); // 申請人戶籍地址
        accountData.nativeZip = row.getNativeZip(); // 申請人戶籍地址郵遞區號
        accountData.contactAddress = row.getAddress(); // 申請人通訊地址
        accountData.contactZip = row.getZip(); // 申請人通訊地址郵遞區號
        accountData.mobilePhone = row.getMobileTel1(); // 申請人行動電話
        accountData.homePhone = row.getHomeTel(); // 申請人住家電話
        accountData.contactTime = row.getContactTime(); // 申請人聯絡電話時段
        accountData.emergencyContactName = row.getUrgentName(); // 緊急聯絡人姓名
        accountData.emergencyContactRelation = row.getUrgentRelation(); // 緊急聯絡人關係
        accountData.emergencyContactPhone = row.getUrgentMobile(); // 緊急聯絡人電話
        accountData.questionAnswers  = row.getCreditOptions();

        // Runs after questionAnswers is assigned, because that value is its input.
        PayloadCodec.parseEncodedFields(accountData, accountData.questionAnswers);
        accountData.seq = row.getSEQ();
        // The row's AID is written to both `accountCode` and `originAid`, so both hold the same
        // value after each load.
        accountData.accountCode = row.getAID();
        accountData.originAid = row.getAID();
        accountData.branchId = row.getBID();
        accountData.companyName = row.getCareerOrg(); // 單位名稱
        accountData.careerTitle = row.getCareerTitle(); // 職稱
        accountData.jobCode = row.getJobCode(); // 職業代碼
        accountData.companyPhone = row.getOfficeTel(); // 單位電話
        accountData.companyAddress = row.getCareerOrgAddress(); // 單位地址
        accountData.state = row.getState();

        accountData.bankCode = row.getBankCode(); // 金融機構代碼
        accountData.bankAccount = row.getBankAccNO(); // 帳號
        accountData.contractVerNo = row.getContractVerNo();
        accountData.recommandAgentId = row.getRecommandAgentID();

        accountData.education = row.getEducation();
        accountData.career = row.getCareer();
        accountData.ebill = row.getEbill();
        accountData.bankAccounts = row.getBankData();
        accountData.openType = row.getOpenType();
        accountData.caKey  = row.getCAKey(); // CA Key
        accountData.commFlag = row.getCommFlag();
        accountData.contractSDate = row.getContractSDate();
        accountData.introBankCode = row.getIntroBankCode();
        accountData.introBankEid = row.getIntroBankEid();
        accountData.introRecommendCode = row.getIntroRecommendCode();
        accountData.pjCode = row.getPJCode();
        accountData.openLocation = row.getOpenLocation();
        accountData.contactTime2 = row.getContactTime2();
        // These three flags are defaulted to "" when the row has null, while every other field is
        // copied exactly as returned, nulls included.
        accountData.isHaveAccount = row.getIsHaveAccount()!=null?row.getIsHaveAccount():"";
        accountData.isWebBankAgree = row.getIsWebBankAgree()!=null?row.getIsWebBankAgree():"";
        accountData.isTelbankAgree = row.getIsTelbankAgree()!=null?row.getIsTelbankAgree():"";
        accountData.maritalStatus = row.getMaritalStatus();
        accountData.videoStatus = row.getVideoStatus();
    }

    /**
     * Resets `signCompleted` and `signPath` before parsing, so a signature recorded before the
     * reload is not uploaded afterwards. Any exception while parsing or drawing, such as missing
     * Result/Data/Row keys or non-JSON input, shows the default error dialog; a missing or empty
     * row only stops the spinner and shows no message.
     */
    @Override
    public void onSuccess(Object result) {
        Gson_eOpenAccount2_Row.Row row;
        signCompleted = false;
        String json = (String) result;
        signPath = "";
        try {
            JSONObject object = new JSONObject(json);
            // The server sends Row as a single object for one record and as an array otherwise, so
            // the JSON type picks the Gson class; in the array case only the first element is
            // used.
            if (object.getJSONObject("Result").getJSONObject("Data").get("Row") instanceof JSONObject) {
                Gson_eOpenAccount2 gson_eOpenAccount2 = new Gson().fromJson(json, Gson_eOpenAccount2.class);
                if (gson_eOpenAccount2.getResult().getData().getRow() != null) {
                    row = gson_eOpenAccount2.getResult().getData().getRow();
                } else {
                    row = null;
                }
            } else {
                Gson_eOpenAccount2s gson_eOpenAccount2s = new Gson().fromJson(json, Gson_eOpenAccount2s.class);
                if (gson_eOpenAccount2s.getResult().getData().getRow() != null && gson_eOpenAccount2s.getResult().getData().getRow().size() > 0) {
                    row = gson_eOpenAccount2s.getResult().getData().getRow().get(0);
                } else {
                    row = null;
                }
            }
            if (row != null) {
                this.row = row;
                fillAccountData(row);
                // `showState` runs after `fillAccountData` and after `row` is stored, so the kept
                // row and the displayed state always match the current `accountData`.
                showState(this.row);

                // 取得需補件證件
                if (row.getState().toUpperCase().equals("E")) {
                    //get photo
                    PropertyPhotoTask propertyPhotoTask = new PropertyPhotoTask(getActivity(), aid, accountData.seq, "",
                            new TaskCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The spinner is stopped before parsing, so it also ends when
                                    // the photo JSON is empty or malformed.
                                    setLoading(false);
                                    String json = (String) result;
                                    if (!TextUtils.isEmpty(json)) {
                                        try {
                                            ArrayList<Gson_PropertyPhoto_Row.Row> row;
                                            JSONObject object = new JSONObject(json);
                                            // Same object-or-array handling as the main response;
                                            // a single photo is wrapped into a one-element list so
                                            // the loop below serves both cases.
                                            if (object.getJSONObject("Result").getJSONObject("Data").get("Row") instanceof JSONObject) {
                                                Gson_PropertyPhoto gson_propertyPhoto = new Gson().fromJson(json, Gson_PropertyPhoto.class);
                                                row = new ArrayList<>();
                                                row.add(gson_propertyPhoto.getResult().getData().getRow());
                                            } else {
                                                Gson_PropertyPhotos gson_propertyPhotos = new Gson().fromJson(json, Gson_PropertyPhotos.class);
                                                row = gson_propertyPhotos.getResult().getData().getRow();
                                            }
                                            if (row.size()>0) {
                                                for (int i=0;i<row.size();i++) {
                                                    // Each photo's base64 `FileData` is written to a
                                                    // file and that path is stored by `FileType`; types
                                                    // other than 11, 12, 21, 31 and 61 are not stored in
                                                    // `accountData`.
                                                    String path = CommonHelper.saveBase64Image(mainActivity, row.get(i).getFileData());
                                                    switch (row.get(i).getFileType()) {
                                                        case "11":
                                                            accountData.idFrontPath = path;
                                                            break;
                                                        case "12":
                                                            accountData.idBackPath = path;
                                                            break;
                                                        case "21":
                                                            accountData.healthCardPath = path;
                                                            break;
                                                        case "31":
                                                            accountData.bankbookImagePath = path;
                                                            break;
                                                        case "61":
                                                            accountData.statementImage = path;
                                                            break;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // Parse failures here are only printed: the state is
                                            // already shown, and the affected image paths stay
                                            // empty.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Object result) {
                                    setLoading(false);
                                }
                            },
                            !swipeRefreshLayout.isRefreshing()
                    );
                    // In state "E" the spinner stays on until this task's callbacks call
                    // `setLoading(false)`; the flag passed to the task is whether the swipe
                    // spinner is off, as for the refresh request.
                    propertyPhotoTask.execute();
                } else {
                    setLoading(false);
                }
            } else {
                setLoading(false);
            }
        } catch (Exception e) {
            showErrorDialog(null);
            setLoading(false);
        }
    }

    /**
     * A failed request shows the default message built from `aid`, and confirming it goes back a
     * screen.
     */
    @Override
    public void onFailure(Object result) {
        setLoading(false);
        showErrorDialog(null);
        signPath = "";
    }

    /**
     * Any returned intent, whatever the request or result code, enables confirm and takes
     * `SIGN_PATH` as the file to upload; a null intent leaves both unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            confirmButton.setEnabled(true);
            signPath = data.getStringExtra("SIGN_PATH");
        }
    }

    /**
     * The bundle is filled on every click but only used by the three edit buttons, which fall
     * through to the navigation call; the other cases return early.
     */
    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        FragmentNavigator.Screen screen = null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserData", accountData);
        bundle.putSerializable("openType", "I");
        bundle.putString("AccountType", "I");
        switch (view.getId()) {
            case R.id.button_01:
                screen = FragmentNavigator.Screen.Documents;
                break;
            case R.id.button_02:
                screen = FragmentNavigator.Screen.Invest_WriteData;
                break;
            case R.id.button_03:
                screen = FragmentNavigator.Screen.Invest_Questions;
                break;
            // Uses request code 1, and its result arrives in `onActivityResult`, which sets
            // `signPath` and enables confirm.
            case R.id.button_signvideo: {
                final boolean isOnline = true;
                mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName("I", isOnline));
                Intent intent = new Intent(getActivity(), SignVideo_Activity.class);
                intent.putExtra("UserID", accountData.idNumber);
                intent.putExtra("ACCOUNT_TYPE", "I");
                intent.putExtra("OPEN_TYPE", "I");
                startActivityForResult(intent, 1);
            }
            return;
            case R.id.button_confirm:
                AppDialogs.showTwoButtonDialog(mainActivity, "補件資料送出",
                        "請確認資料是否皆已修正，確認將送出補件資料！", "確定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The state is set to "D" before uploading so the submitted data
                                // carries that state; it is set even if the upload then fails,
                                // until a reload rebuilds `accountData`.
                                accountData.state = "D";
                                // Uploads run strictly in sequence: account data, then images,
                                // then the signature file only if `signPath` is set. Each step
                                // starts only from the previous step's success, and a fully
                                // successful run clicks `refreshButton` to reload the state from
                                // the server.
                                new OpenAccountUploadTask(mainActivity,
                                        new TaskCallback() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                loadingDialog.setMessage("資料上傳中");
                                                // With no signature the total is 1 and the image
                                                // upload's `advance` completes it; with a signature
                                                // it is 2, one step each for images and the
                                                // signature file.
                                                loadingDialog.setTotal(TextUtils.isEmpty(signPath) ? 1 : 2);
                                                loadingDialog.show();
                                                final String seq = accountData.seq;
                                                new ImageUploadTask(mainActivity, ACCOUNT_TYPE,
                                                        seq, accountData.idNumber,
                                                        accountData,
                                                        new TaskCallback() {
                                                            @Override
                                                            public void onSuccess(Object result) {
                                                                loadingDialog.advance();
                                                                if (!TextUtils.isEmpty(signPath)) {
                                                                    new FileUploadTask(mainActivity, seq, new TaskCallback() {
                                                                        @Override
                                                                        public void onSuccess(Object result) {
                                                                            ToastUtils.showToast(mainActivity,"資料送出成功");
                                                                            loadingDialog.advance();
                                                                            refreshButton.performClick();
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Object result) {
                                                                            AppDialogs.showOneButtonDialog(getActivity(),
                                                                                    "開戶錄影簽名檔案", "錄影簽名檔案傳送失敗，請確認網路狀態。", "確定",
                                                                                    null, true, true);
                                                                            // A failed signature upload closes the progress
                                                                            // dialog after the error is shown; the images
                                                                            // already sent are not retried.
                                                                            loadingDialog.dismiss();
                                                                        }
                                                                    }, signPath, accountData.idNumber, "1", loadingDialog).execute();
                                                                } else {
                                                                    ToastUtils.showToast(mainActivity,"資料送出成功");
                                                                    refreshButton.performClick();
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Object result) {
                                                                AppDialogs.showOneButtonDialog(getActivity(),
                                                                        "開戶照片檔案", "照片檔案傳送失敗，請確認網路狀態。", "確定",
                                                                        null, true, true);
                                                                loadingDialog.dismiss();
                                                            }
                                                        }, loadingDialog).execute();
                                            }

                                            @Override
                                            public void onFailure(Object result) {
                                                // The progress dialog has not been shown yet at this
                                                // point, so only the error dialog appears.
                                                AppDialogs.showOneButtonDialog(getActivity(),
                                                        "開戶資料", "資料傳送失敗，請確認網路狀態",
                                                        "確定", null, true, true);
                                            }
                                        }, accountData, accountData.openType).execute();
                                // The confirmation dialog closes at once, while the upload chain
                                // keeps running in the background.
                                dialog.dismiss();
                            }
                        }, null, true, false);
                return;
            case R.id.image_refresh:
                clearTempFiles();
                // Temp files are deleted before the request because `onSuccess` rebuilds
                // `accountData` and saves the photos again, which would otherwise leave the old
                // files on disk.
                new RequestTask(getActivity(), this, !swipeRefreshLayout.isRefreshing(), bid, null, ACCOUNT_TYPE, ACCOUNT_TYPE).execute(aid);
                return;
            default:
                return;
        }
        // Only reached by `button_01` to `button_03`, each of which opens its screen with the
        // current `accountData`.
        FragmentNavigator.navigateWithArgs(fragmentManager, screen, bundle);
    }

    /**
     * Argument values take priority, and saved state is used only as the default for a missing
     * key. Because the arguments are cleared after reading, a recreated fragment falls back to the
     * saved ids, and `dataJson` is read only once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            aid = bundle.getString("aid", savedInstanceState != null ? savedInstanceState.getString("aid") : "");
            phone = bundle.getString("phone", savedInstanceState != null ? savedInstanceState.getString("phone") : "");
            bid = bundle.getString("bid", savedInstanceState != null ? savedInstanceState.getString("bid") : "");
            dataJson = getArguments().getString("DATA");
            getArguments().clear();
        }
        loadingDialog = new ProgressPercentDialog(mainActivity);
        mainActivity.logAnalyticsEvent("投顧_進度查詢");
    }

    /**
     * Redraws the kept `row` first, and then loads data only when `accountData` is null. A view
     * rebuilt from the back stack therefore keeps the loaded data and issues no new request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("進度查詢/補件");
        View view = inflater.inflate(R.layout.fragment_invest_search, container, false);
        button01 = view.findViewById(R.id.button_01);
        button02 = view.findViewById(R.id.button_02);
        button03 = view.findViewById(R.id.button_03);
        signVideoButton = view.findViewById(R.id.button_signvideo);
        confirmButton = view.findViewById(R.id.button_confirm);
        LinearLayout reserveModifyLayout = view.findViewById(R.id.reserve_modify_layout);
        refreshButton = view.findViewById(R.id.image_refresh);


        ic_data_Check = view.findViewById(R.id.image_data_Check);
        ic_Contactted = view.findViewById(R.id.image_Contactted);

        txt_data_notCheck = view.findViewById(R.id.textview_data_notCheck);
        txt_Contact = view.findViewById(R.id.textview_Contact);

        finishTimeText = view.findViewById(R.id.textview_finishtime);

        button01.setOnClickListener(this);
        button02.setOnClickListener(this);
        button03.setOnClickListener(this);
        signVideoButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_purple);

        if (row!=null) {
            showState(row);
        }

        if (accountData == null) {
            if (!TextUtils.isEmpty(dataJson)) {
                // The preloaded JSON goes through the same parsing as a network response, so an
                // invalid DATA value shows the default error dialog.
                onSuccess(dataJson);
            } else {
                // The first request passes true for its flag because the swipe spinner is not
                // running yet.
                new RequestTask(getActivity(), this, true, bid, null, ACCOUNT_TYPE, ACCOUNT_TYPE).execute(aid);
            }
        }

        return view;
    }

    /**
     * Removes the saved photos and signature file when the fragment is destroyed, since nothing
     * else references them after that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearTempFiles();
    }

    /**
     * Saves the three ids that `onCreate` falls back to once the arguments have been cleared.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("aid", aid);
        outState.putString("phone", phone);
        outState.putString("bid", bid);
    }

    /**
     * Any `onSuccess` that runs afterwards resets this to false. It therefore only enables confirm
     * through the `showState(row)` call in a later `onCreateView`, and only when the kept row is
     * in state "E".
     */
    @Override
    public void refreshData() {
        signCompleted = true;
    }
}
