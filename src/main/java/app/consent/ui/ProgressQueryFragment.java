/*
 * Shows where an account-opening application stands and lets the user add missing items, record a
 * signing video or set a trading password. onCreate reads the query keys from the arguments,
 * falling back to saved state. The view then either runs RequestTask or replays preloaded JSON,
 * and both paths end in onSuccess. onSuccess checks the phone number, copies the returned row into
 * userData through fillUserData and redraws the step indicators with showStatus. For state E it
 * also downloads the stored photos, writes them to local files and records their paths in
 * userData, where later screens and the upload tasks read them. Swipe-to-refresh and a tap on the
 * refresh icon both lead to the image_refresh branch of onClick, and deleteTempFiles removes the
 * saved files when the fragment is destroyed and after the upload callbacks.
 */
package app.consent.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import app.account.task.BaseApiTask;
import app.account.task.BatchVerifyTask;
import app.account.task.CertApplyTask2;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.PropertyPhotoTask;
import app.account.task.RequestTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment is the callback for its own RequestTask calls, so its onSuccess and onFailure
 * receive only the status-query reply; every other task gets an anonymous callback. Clicks on all
 * action buttons and on the refresh icon go through the single onClick switch.
 */
public class ProgressQueryFragment extends BaseFragment implements View.OnClickListener, BaseApiTask.TaskCallback {

    private TextView textEmailNotCheck, textDataNotCheck;
    private TextView textContact;
    private TextView textFinishTime;
    private TextView textStep1, textStep2;
    private TextView textPwWait;
    private ImageView imageEmailCheck, imageDataCheck;
    private ImageView imageContacted;
    private ImageView imagePwdSuccess;
    /**
     * The three numbered buttons open the Documents, Futures_WriteData and Futures_Questions
     * screens. showStatus enables them only for state E.
     */
    private Button button01, button02, button03;
    /**
     * buttonConfirm submits the added data, buttonApply opens the password dialog, and
     * buttonSignVideo requests a certificate before recording starts.
     */
    private Button buttonConfirm, buttonApply, buttonSignVideo;
    private Button reserveModifyButton;

    private ImageView refreshImage;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout reserveModifyLayout, signVideoLayout;
    /**
     * Used only for the image upload that follows a successful data upload of a type F account; it
     * is created once in onCreate.
     */
    private ProgressPercentDialog loadingDialog;

    /**
     * Rebuilt from the latest status row by fillUserData, and null until the first successful
     * query. It is passed to every next screen and upload task, and the photo download later fills
     * its path fields.
     */
    private OpenAccountData userData;
    private String accountId;
    private String branchId;
    /**
     * Preloaded query reply taken from the arguments; when it is present it is parsed in place of
     * a network query. It is not written to saved state, so a recreated fragment always queries
     * again.
     */
    private String dataJson;
    private String phone;
    /**
     * Both fields are read from the password dialog on each confirm press. Only password is
     * forwarded, as the single verify code.
     */
    private String password, passwordConfirm;
    private String openType;
    private String accountType;
    /**
     * Path returned by the signing activity under SIGN_PATH; deleteTempFiles removes it together
     * with the photos.
     */
    private String signPath;

    /**
     * Last row drawn, kept so that onCreateView can redraw the status when the view is rebuilt on
     * the same fragment instance.
     */
    private Gson_eOpenAccount2_Row.Row currentRow;
    /**
     * Passed on to the Futures_WriteData screen and kept across recreation by onSaveInstanceState.
     */
    private boolean signS010 = false;
    // 由 refreshData() 設為 true，顯示補件狀態時開放送出按鈕；onSuccess 開始時重設
    private boolean pendingQuery = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Each key takes the argument value and uses the saved-state value only when the key
            // is absent from the arguments.
            accountId = args.getString("aid", (savedInstanceState != null) ? savedInstanceState.getString("aid") : "");
            phone = args.getString("phone", (savedInstanceState != null) ? savedInstanceState.getString("phone") : "");
            branchId = args.getString("bid", (savedInstanceState != null) ? savedInstanceState.getString("bid") : "");
            accountType = args.getString("ACCOUNT_TYPE", (savedInstanceState != null) ? savedInstanceState.getString("ACCOUNT_TYPE") : "");
            openType = args.getString("OpenType", (savedInstanceState != null) ? savedInstanceState.getString("OpenType") : "");
            dataJson = args.getString("DATA", "");
            signS010 = args.getBoolean("SIGN_S010", (savedInstanceState != null) && savedInstanceState.getBoolean("SIGN_S010"));

            // Emptying the bundle means a recreated fragment finds no argument keys, so the
            // saved-state fallbacks above apply and DATA is not replayed a second time.
            getArguments().clear();
        }

        loadingDialog = new ProgressPercentDialog(mainActivity);

        // For type A the event name is just 證券. Any other type gets 期貨 plus _進度查詢, with 加開
        // inserted between them unless openType is C, e.g. 期貨_進度查詢 for C and 期貨加開_進度查詢 otherwise.
        String trackingName = accountType.equals("A") ? "證券"
                : "期貨" + (openType.equals("C") ? "" : "加開") + "_進度查詢";
        mainActivity.logAnalyticsEvent(trackingName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle("進度查詢/補件");
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        button01 = v.findViewById(R.id.button_01);
        button02 = v.findViewById(R.id.button_02);
        button03 = v.findViewById(R.id.button_03);
        buttonApply = v.findViewById(R.id.button_apply);
        reserveModifyButton = v.findViewById(R.id.reserve_modify_btn);
        buttonSignVideo = v.findViewById(R.id.button_signvideo);
        buttonConfirm = v.findViewById(R.id.button_confirm);
        reserveModifyLayout = v.findViewById(R.id.reserve_modify_layout);
        signVideoLayout = v.findViewById(R.id.linearlayout_signvideo);

        // The reservation-modify and sign-video sections, and their divider line, are shown only
        // for account type A; every other type hides them.
        if (accountType.equals("A")) {
            v.findViewById(R.id.reserve_modify_line).setVisibility(View.VISIBLE);
            reserveModifyLayout.setVisibility(View.VISIBLE);
            signVideoLayout.setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.reserve_modify_line).setVisibility(View.GONE);
            reserveModifyLayout.setVisibility(View.GONE);
            signVideoLayout.setVisibility(View.GONE);
        }
        refreshImage = v.findViewById(R.id.image_refresh);
        imageEmailCheck = v.findViewById(R.id.image_email_check);
        imageDataCheck = v.findViewById(R.id.image_data_Check);
        imageContacted = v.findViewById(R.id.image_Contactted);
        imagePwdSuccess = v.findViewById(R.id.image_PWD_success);

        textEmailNotCheck = v.findViewById(R.id.textview_email_notcheck);
        textDataNotCheck = v.findViewById(R.id.textview_data_notCheck);
        textContact = v.findViewById(R.id.textview_Contact);
        textFinishTime = v.findViewById(R.id.textview_finishtime);
        textPwWait = v.findViewById(R.id.textview_pwWait);
        textStep1 = v.findViewById(R.id.textview_step1);
        textStep2 = v.findViewById(R.id.textview_step2);
        // Only type F changes the first two step captions; other types keep the text from the
        // layout.
        if (accountType.equals("F")) {
            textStep1.setText("上傳證件");
            textStep2.setText("填寫開戶資料與存摺圖檔");
        }

        button01.setOnClickListener(this);
        button02.setOnClickListener(this);
        button03.setOnClickListener(this);
        reserveModifyButton.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        buttonApply.setOnClickListener(this);
        buttonSignVideo.setOnClickListener(this);
        refreshImage.setOnClickListener(this);

        swipeRefresh = v.findViewById(R.id.swiperefresh);
        // A swipe reaches the query only indirectly, through setLoading and the refresh icon's
        // click.
        swipeRefresh.setOnRefreshListener(onRefreshListener);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_purple);

        // When the view is rebuilt on a surviving instance, the last row is drawn again without a
        // new query.
        if (currentRow != null)
            showStatus(currentRow);

        // The query is skipped when userData already exists, so coming back from a pushed screen
        // keeps the current data and the downloaded photo paths.
        if (userData == null) {
            if (TextUtils.isEmpty(dataJson)) {
                (new RequestTask(mainActivity, this, true, branchId, null, accountType, openType)).execute(accountId);
            } else {
                // Preloaded JSON goes through the same parsing, phone check and status drawing as
                // a network reply.
                onSuccess(dataJson);
            }
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the decoded photo files and the signature file once the fragment is gone.
        deleteTempFiles();
    }

    /**
     * 當螢幕被旋轉之類的狀況發生時，用來存入需要保存的資料，讓資料不會因為 Activity 重新產生而消失。
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the keys that onCreate reads, except DATA, so a recreated fragment falls back to
        // them and runs a fresh query.
        outState.putString("aid", accountId);
        outState.putString("phone", phone);
        outState.putString("bid", branchId);
        outState.putString("ACCOUNT_TYPE", accountType);
        outState.putString("OpenType", openType);
        outState.putBoolean("SIGN_S010", signS010);
    }

    @Override
    public void refreshData() {
        pendingQuery = true;
    }

    /**
     * Replaces userData with a new object built from the row. The photo path fields therefore
     * start empty and are filled again only when the state E download runs.
     */
    private void fillUserData(Gson_eOpenAccount2_Row.Row row) {
        userData = new OpenAccountData();
        userData.idNumber = row.getIDNO();
        userData.accountType = row.getAccountType();
        userData.name = row.getCustName();
        userData.sex = row.getSex();
        userData.birthday = row.getBirthday();
        // An eight-character birthday is split with slashes, e.g. 12345678 becomes 1234/56/78; any
        // other length is kept as received.
        if (userData.birthday.length() == 8) {
            userData.birthday = userData.birthday.substring(0, 4) + "/" + userData.birthday.substring(4, 6) + "/" + userData.birthday.substring(6, 8);
        }

        userData.countryCode = row.getRegionCountry();
        userData.email = row.getEmail();

        userData.censusAddress = row.getNativeAddress();
        userData.nativeZip = row.getNativeZip();
        userData.contactAddress = row.getAddress();
        userData.contactZip = row.getZip();

        userData.mobilePhone = row.getMobileTel1();
        userData.homePhone = row.getHomeTel();
        userData.contactTime = row.getContactTime();

        userData.emergencyContactName = row.getUrgentName();
        userData.emergencyContactRelation = row.getUrgentRelation();
        userData.emergencyContactPhone = row.getUrgentMobile();

        userData.questionAnswers = row.getCreditOptions();
        // The decoded fields are written into userData by the codec, so this must follow the
        // questionAnswers assignment.
        PayloadCodec.parseEncodedFields(userData, userData.questionAnswers);

        userData.uploadFile1 = row.getUploadFile1();
        userData.uploadFile2 = row.getUploadFile2();
        userData.uploadFile3 = row.getUploadFile3();
        userData.uploadFile4 = row.getUploadFile4();

        userData.seq = row.getSEQ();
        userData.accountCode = row.getAID();
        userData.branchId = row.getBID();

        userData.companyName = row.getCareerOrg();
        userData.careerTitle = row.getCareerTitle();
        userData.jobCode = row.getJobCode();
        userData.companyPhone = row.getOfficeTel();
        userData.companyAddress = row.getCareerOrgAddress();

        userData.state = row.getState();
        userData.bankCode = row.getBankCode();
        userData.bankAccount = row.getBankAccNO();
        userData.contractVerNo = row.getContractVerNo();
        userData.recommandAgentId = row.getRecommandAgentID();
        userData.education = row.getEducation();
        userData.career = row.getCareer();
        userData.ebill = row.getEbill();
        userData.bankAccounts = row.getBankData();
        userData.openType = row.getOpenType();
        userData.caKey = row.getCAKey();

        userData.commFlag = row.getCommFlag();

        userData.contractSDate = row.getContractSDate();
        userData.introBankCode = row.getIntroBankCode();
        userData.introBankEid = row.getIntroBankEid();

        userData.introRecommendCode = row.getIntroRecommendCode();

        userData.pjCode = row.getPJCode();

        userData.openLocation = row.getOpenLocation();
        userData.contactTime2 = row.getContactTime2();

        // These three flags become empty strings when absent; the other fields are copied exactly
        // as returned, including null.
        userData.isHaveAccount = (row.getIsHaveAccount() != null) ? row.getIsHaveAccount() : "";
        userData.isWebBankAgree = (row.getIsWebBankAgree() != null) ? row.getIsWebBankAgree() : "";
        userData.isTelbankAgree = (row.getIsTelbankAgree() != null) ? row.getIsTelbankAgree() : "";

        userData.isSubAcc = row.getIsSubAcc();
        userData.subAccContractVerNo = row.getSubAccContractVerno();
        userData.branchCode = row.getBranchCode();
    }

    private void showStatus(Gson_eOpenAccount2_Row.Row row) {
        // Upper-casing lets lower-case state letters match the comparisons below.
        String processState = row.getState().toUpperCase(); // 開戶狀態
        String processStateNote = row.getStateNote(); // 補件狀態

        // 每次更新狀態就要把按鈕都設為false 之後在還原
        button01.setEnabled(false);
        button02.setEnabled(false);
        button03.setEnabled(false);
        reserveModifyButton.setEnabled(false);
        buttonSignVideo.setEnabled(false);

        buttonConfirm.setEnabled(false);
        // The apply button is hidden rather than disabled, so it can appear only through the
        // finished-application branch below.
        buttonApply.setVisibility(View.GONE);

        // Every check image and status text starts hidden, and each branch turns on only the ones
        // for its state, so no indicator from an earlier state stays visible.
        imageEmailCheck.setVisibility(View.GONE);
        imageDataCheck.setVisibility(View.GONE);
        imageContacted.setVisibility(View.GONE);
        imagePwdSuccess.setVisibility(View.GONE);

        textEmailNotCheck.setVisibility(View.GONE);
        textDataNotCheck.setVisibility(View.GONE);
        textContact.setVisibility(View.GONE);
        textPwWait.setVisibility(View.GONE);

        // Cleared so that only a finished application with a finish date shows a time.
        textFinishTime.setText("");

        // An empty state shows only the email-not-checked text and leaves every button disabled.
        if (TextUtils.isEmpty(processState)) {
            textEmailNotCheck.setVisibility(View.VISIBLE);
            return;
        } else if (processState.equals("0")) {
            // State 0 shows the first check image and the contact text; no button is enabled.
            imageEmailCheck.setVisibility(View.VISIBLE);
            textContact.setVisibility(View.VISIBLE);
        } else if (processState.equals("A") || processState.equals("D")
                || processState.equals("F") || processState.equals("I")
                || processState.equals("J") | processState.equals("H")) { // 審查中
            imageEmailCheck.setVisibility(View.VISIBLE);
            imageContacted.setVisibility(View.VISIBLE);
            textDataNotCheck.setText("審查中");
            textDataNotCheck.setVisibility(View.VISIBLE);
        } else if (processState.equals("B") || processState.equals("C") || processState.equals("G")
                || processState.equals("E")) {
            // State C with AgreeType N shows the not-found dialog instead, whose button returns to
            // the root screen; all indicators stay cleared.
            if (processState.equals("C") && row.getAgreeType().equals("N")) {
                showErrorDialog(null);
                return;
            }
            imageEmailCheck.setVisibility(View.VISIBLE);
            imageContacted.setVisibility(View.VISIBLE);
            if (processState.equals("E")) {
                imageEmailCheck.setVisibility(View.VISIBLE);
                imageContacted.setVisibility(View.VISIBLE);
                textDataNotCheck.setText("請補件");
                textDataNotCheck.setVisibility(View.VISIBLE);
                // The confirm button is enabled here only when pendingQuery is true at the time of
                // the call; a state note alone never enables it.
                if (pendingQuery)
                    buttonConfirm.setEnabled(true);
                // An empty note opens all five action buttons; otherwise only the listed ones are
                // enabled.
                if (TextUtils.isEmpty(processStateNote)) {
                    button01.setEnabled(true);
                    button02.setEnabled(true);
                    button03.setEnabled(true);
                    buttonSignVideo.setEnabled(true);
                    reserveModifyButton.setEnabled(true);
                } else {
                    // 依狀態註記中以 | 分隔的數字開放對應的按鈕
                    for (String stateNoteKey : processStateNote.split("\\|")) {
                        // Example: the note 1|4 enables button01 and buttonSignVideo only. Unknown
                        // keys, and keys with spaces around them, enable nothing.
                        switch (stateNoteKey) {
                            case "1":
                                button01.setEnabled(true);
                                break;
                            case "2":
                                button02.setEnabled(true);
                                break;
                            case "3":
                                button03.setEnabled(true);
                                break;
                            case "4":
                                buttonSignVideo.setEnabled(true);
                                break;
                            case "5":
                                reserveModifyButton.setEnabled(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // States B, C and G reach here and show all three check images. What follows
                // depends on whether both a finish date and an account code exist.
                imageEmailCheck.setVisibility(View.VISIBLE);
                imageContacted.setVisibility(View.VISIBLE);
                imageDataCheck.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(row.getFinishDate()) && !TextUtils.isEmpty(row.getAID())) {
                    // The success image needs both password flags set to Y; otherwise the apply
                    // button is shown so the user can set the password.
                    if (row.getPwdNetFlag().equals("Y") && row.getPwdCertFlag().equals("Y")) {
                        imagePwdSuccess.setVisibility(View.VISIBLE);
                    } else {
                        buttonApply.setVisibility(View.VISIBLE);
                    }
                    String finishDate = row.getFinishDate();
                    textFinishTime.setText(finishDate);
                    // A YYYYMMDD date is shown with slashes, e.g. 12345678 as 1234/56/78; any
                    // other length is shown as received.
                    if (finishDate.length() == 8) { // YYYYMMDD
                        textFinishTime.setText(String.format("%s/%s/%s", finishDate.substring(0, 4), finishDate.substring(4, 6), finishDate.substring(6, 8)));
                    }

                } else {
                    // Without a finish date or an account code, the password-wait text is shown
                    // instead.
                    textPwWait.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The swipe indicator is already spinning, so the forwarded click picks the
            // swipe-refresh form of the query.
            setLoading(true);
        }
    };

    private void setLoading(boolean loading) {
        // Does nothing until both views are bound.
        if (swipeRefresh != null && refreshImage != null) {
            swipeRefresh.setRefreshing(loading);
            // The icon stays disabled until a later setLoading(false) turns it back on.
            refreshImage.setEnabled(!loading);

            // performClick runs the image_refresh branch of onClick. Because swipeRefresh is
            // refreshing at this point, that branch passes false as RequestTask's third argument.
            if (loading)
                refreshImage.performClick();
        }

    }

    private void showErrorDialog(String message) {
        // 查詢失敗之後跳alert dialog
        if (TextUtils.isEmpty(message)) {
            // A null or empty message falls back to a not-found text that includes accountId.
            message = "查無身分證 : " + accountId + " 之資料\n請重新輸入，謝謝。";
        }

        AppDialogs.showOneButtonDialog(mainActivity, "開戶進度查詢", message, "確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The only button returns to the root screen, so every error shown through this
                // dialog leaves the page.
                mainActivity.navigateToRoot();
                dialog.dismiss();
            }
        }, false, true);
    }

    /**
     * 查詢開戶狀態的 API 回應
     */
    @Override
    public void onSuccess(Object result) {
        // Cleared before parsing, so the showStatus call made from this method sees the flag as
        // false.
        pendingQuery = false;

        String json = (String) result;
        try {
            Gson_eOpenAccount2_Row.Row row = null;
            // The reply holds Row either as a single object or as an array. The JSONObject probe
            // picks the matching Gson model. A missing Result, Data or Row throws and ends in the
            // catch below.
            JSONObject object = new JSONObject(json);
            JSONObject dataObject = object.getJSONObject("Result").getJSONObject("Data");
            if (dataObject.get("Row") instanceof JSONObject) {
                Gson_eOpenAccount2 data = new Gson().fromJson(json, Gson_eOpenAccount2.class);
                if (data.getResult().getData().getRow() != null)
                    row = data.getResult().getData().getRow();

            } else {
                // For the array form only the first row is used; an empty or null array leaves row
                // null.
                Gson_eOpenAccount2s data = new Gson().fromJson(json, Gson_eOpenAccount2s.class);
                if (data.getResult().getData().getRow() != null && data.getResult().getData().getRow().size() > 0) {
                    row = data.getResult().getData().getRow().get(0);
                }
            }

            // With a null row nothing is drawn and only the loading state is ended.
            if (row != null) {
                // The mobile number must equal the phone argument exactly, except for type F with
                // open type G, where no phone check runs. A mismatch shows an error dialog and
                // returns before currentRow or userData change.
                if (!(accountType.equals("F") && openType.equals("G")) && !row.getMobileTel1().equals(phone)) {
                    showErrorDialog("手機號碼錯誤，請重新輸入。");
                    return;
                }
                currentRow = row;
                // fillUserData must run before the photo task below, which reads userData.seq and
                // writes the photo paths into this same object.
                fillUserData(row);
                showStatus(currentRow);

                // For state E the saved photos are downloaded. This branch returns early and
                // leaves setLoading(false) to the photo task's callbacks.
                if (row.getState().toUpperCase().equals("E")) { //抓取補件檔案
                    // The last constructor argument is false during a swipe refresh and true
                    // otherwise, the same rule the refresh icon applies to RequestTask.
                    AsyncTask propertyPhotoTask = new PropertyPhotoTask(mainActivity, accountId, userData.seq, "", new BaseApiTask.TaskCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Loading ends as soon as the reply arrives, before any photo is
                            // written.
                            setLoading(false);
                            //save file
                            String json = (String) result;
                            // An empty reply saves nothing and leaves the path fields as they are.
                            if (!TextUtils.isEmpty(json)) {
                                try {
                                    ArrayList<Gson_PropertyPhoto_Row.Row> rowList = null;
                                    JSONObject object = new JSONObject(json);
                                    JSONObject dataObject = object.getJSONObject("Result").getJSONObject("Data");
                                    // The same single-or-array probe as the status reply decides
                                    // which Gson model reads the photo rows.
                                    if (dataObject.get("Row") instanceof JSONObject) {
                                        Gson_PropertyPhoto data = new Gson().fromJson(json, Gson_PropertyPhoto.class);
                                        rowList = new ArrayList<Gson_PropertyPhoto_Row.Row>();
                                        rowList.add(data.getResult().getData().getRow());
                                    } else {
                                        Gson_PropertyPhotos data = new Gson().fromJson(json, Gson_PropertyPhotos.class);
                                        rowList = data.getResult().getData().getRow();
                                    }
                                    // Eight slots, one for each extra photo code from 32 to 39 in
                                    // order, so each code keeps a fixed position in the joined
                                    // string.
                                    String[] extraPaths = new String[8];
                                    if (rowList.size() > 0) {
                                        for (int i = 0; i < rowList.size(); i++) {
                                            // Every returned photo is written to a file first; the
                                            // switch then either records its path or deletes the
                                            // file.
                                            String photoFile = CommonHelper.saveBase64Image(mainActivity, rowList.get(i).getFileData());// 存檔，回傳檔案路徑
                                            switch (rowList.get(i).getFileType()) {
                                                // Codes 11, 12, 21, 31 and 61 each go to their own
                                                // userData field, and a later photo with the same
                                                // code replaces the stored path.
                                                case "11":
                                                    userData.idFrontPath = photoFile;
                                                    break;
                                                case "12":
                                                    userData.idBackPath = photoFile;
                                                    break;
                                                case "21":
                                                    userData.healthCardPath = photoFile;
                                                    break;
                                                case "31":
                                                    userData.bankbookImagePath = photoFile;
                                                    break;
                                                case "61":
                                                    userData.statementImage = photoFile;
                                                    break;
                                                case "32":
                                                    // Only the first photo for each extra code is kept;
                                                    // a repeat is deleted right away so it is not left
                                                    // on disk.
                                                    if (TextUtils.isEmpty(extraPaths[0]))
                                                        extraPaths[0] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "33":
                                                    if (TextUtils.isEmpty(extraPaths[1]))
                                                        extraPaths[1] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "34":
                                                    if (TextUtils.isEmpty(extraPaths[2]))
                                                        extraPaths[2] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "35":
                                                    if (TextUtils.isEmpty(extraPaths[3]))
                                                        extraPaths[3] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "36":
                                                    if (TextUtils.isEmpty(extraPaths[4]))
                                                        extraPaths[4] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "37":
                                                    if (TextUtils.isEmpty(extraPaths[5]))
                                                        extraPaths[5] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "38":

                                                    if (TextUtils.isEmpty(extraPaths[6]))
                                                        extraPaths[6] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);

                                                    break;
                                                case "39":

                                                    if (TextUtils.isEmpty(extraPaths[7]))
                                                        extraPaths[7] = photoFile;
                                                    else
                                                        deleteUnusedFile(photoFile);
                                                    break;
                                                default:
                                                    // Codes not listed above are deleted right away,
                                                    // since no field records their path.
                                                    deleteUnusedFile(photoFile);
                                                    break;
                                            }

                                        }
                                        // Joined only when at least one photo was returned; an
                                        // empty list leaves accountImagePaths unchanged.
                                        userData.accountImagePaths = joinFileNames(extraPaths);
                                    }

                                } catch (Exception e) {
                                    // A failure is only logged; fields assigned before it keep
                                    // their paths.
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Object result) {
                            setLoading(false);
                        }
                    }, !swipeRefresh.isRefreshing());
                    propertyPhotoTask.execute();
                    return;
                }
            }
            // Reached for a null row or for any state other than E.
            setLoading(false);
        } catch (Exception ex) {
            // Any exception from parsing, from missing keys or from a null row field shows the
            // not-found dialog, which takes the user to the root screen.
            showErrorDialog(null);
            setLoading(false);
        }
    }

    @Override
    public void onFailure(Object result) {
        // Ends the loading state first, then shows the not-found dialog, which leaves the page.
        setLoading(false);
        showErrorDialog(null);
    }

    /**
     * Deletes the decoded photos, the signature file and the extra photos.
     * Runs on destroy and after every upload attempt.
     */
    private void deleteTempFiles() {
        // Returns without deleting anything when userData is null, including signPath.
        if (userData != null) {
            ArrayList<String> fileList = new ArrayList<String>();

            if (!TextUtils.isEmpty(userData.idFrontPath)) fileList.add(userData.idFrontPath);

            if (!TextUtils.isEmpty(userData.idBackPath)) fileList.add(userData.idBackPath);

            if (!TextUtils.isEmpty(userData.healthCardPath)) fileList.add(userData.healthCardPath);

            if (!TextUtils.isEmpty(userData.bankbookImagePath)) fileList.add(userData.bankbookImagePath);

            if (!TextUtils.isEmpty(userData.statementImage)) fileList.add(userData.statementImage);

            if (!TextUtils.isEmpty(signPath)) fileList.add(signPath);

            if (!TextUtils.isEmpty(userData.accountImagePaths)) {
                // The extra photo list is read here for every account type.
                String[] files = userData.accountImagePaths.split(",");
                for (String fileName : files) {
                    fileList.add(fileName);
                }
            }

            // Paths that do not exist on disk are skipped.
            for (String fileName : fileList) {
                File file = new File(fileName);
                if (file.exists())
                    file.delete();
            }
        }
    }

    /**
     * Joins all slots with commas and writes a single space for each empty slot, so positions
     * survive a split. Example: a, null, c and five nulls give a, ,c, , , , , with eight entries;
     * all-empty input gives eight spaces and seven commas.
     */
    private String joinFileNames(String[] names) {
        String result = "";
        for (String s : names) {
            if (!TextUtils.isEmpty(result))
                result += ",";

            if (TextUtils.isEmpty(s))
                s = " ";
            result += s;
        }

        return result;
    }

    /**
     * Null or empty paths are ignored, and a path with no file behind it is skipped.
     */
    private void deleteUnusedFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists())
                file.delete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result Intent enables the confirm button and stores SIGN_PATH. The request
        // and result codes are not checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            buttonConfirm.setEnabled(true);
            signPath = data.getStringExtra("SIGN_PATH");
        }
    }

    @Override
    public void onClick(View v) {
        // The same bundle is built for every click, including the refresh icon, which does not use
        // it.
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserData", userData);
        bundle.putSerializable("openType", openType);

        switch (v.getId()) {
            case R.id.button_01:
                // This button always passes account type F to the Documents screen, whatever this
                // fragment's accountType is.
                bundle.putString("AccountType", "F"); //固定

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Documents, bundle);
                break;
            case R.id.button_02:
                bundle.putBoolean("SIGN_S010", signS010);

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Futures_WriteData, bundle);
                break;
            case R.id.button_03:
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Futures_Questions, bundle);
                break;
            case R.id.reserve_modify_btn:
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_CTBC_select, bundle);
                break;
            case R.id.button_signvideo:
                (new CertApplyTask2(app, mainActivity, new CertApplyTask2.ApplyCallback() {
                    @Override
                    public void onSuccess(String serialNumber, String certBuffer) {
                        //啟動影片錄製
                        String gaName = SignVideo_Activity.getSignTypeName(openType, true);
                        mainActivity.logAnalyticsEvent(gaName);

                        Intent signVideoIntent = new Intent(getActivity(), SignVideo_Activity.class);
                        signVideoIntent.putExtra("UserID", userData.idNumber);
                        signVideoIntent.putExtra("ACCOUNT_TYPE", accountType);
                        signVideoIntent.putExtra("OPEN_TYPE", openType);
                        // Started with request code 1; the signature path comes back through
                        // onActivityResult.
                        startActivityForResult(signVideoIntent, 1);

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed certificate request shows its message, and no recording starts.
                        AppDialogs.showOneButtonDialog(getActivity(), "憑證申請", errorMessage, "確定", null, true, true);
                    }
                })).execute(userData.idNumber, "");
                break;
            case R.id.button_apply: //密碼設置
                View dialogView = mainActivity.getLayoutInflater().inflate(R.layout.setpw, null);
                // The dialog is built on each tap of the apply button, so every opening starts
                // with empty fields.
                final AlertDialog alertDialog = AppDialogs.createDialog(mainActivity, dialogView);

                dialogView.findViewById(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The network is checked on each confirm press, before any validation
                        // runs.
                        if (CommonHelper.isNetworkAvailable(getActivity())) {
                            String msg = "";

                            EditText edittext_apply = dialogView.findViewById(R.id.edittext_apply);
                            EditText edittext_apply2 = dialogView.findViewById(R.id.edittext_apply2);

                            edittext_apply.setOnEditorActionListener(createHideKeyboardListener(edittext_apply));
                            edittext_apply2.setOnEditorActionListener(createHideKeyboardListener(edittext_apply2));

                            // Checks run in a fixed order and the first one that fails sets msg:
                            // the two entries must match, the length must be 8 to 10, and there
                            // must be at least one digit plus a lower- or upper-case letter.
                            password = edittext_apply.getText().toString();
                            passwordConfirm = edittext_apply2.getText().toString();

                            // 密碼必須相同
                            if (!password.equals(passwordConfirm)) {
                                msg = "密碼必須相同";
                            }
                            // 長度限制8~10碼
                            else if (password.length() < 8 || password.length() > 10) {
                                msg = "密碼長度應介於8-10位";
                            }
                            // 檢查數字混和文字
                            else if (!password.matches("(.*)[0-9](.*)") // 密碼不包含數字
                                    || (!password.matches("(.*)[a-z](.*)") && !password.matches("(.*)[A-Z](.*)"))) {
                                // abcdefgh fails here for lacking a digit, and 12345678 fails for
                                // lacking a letter.
                                msg = "請使用文數字混合密碼";
                            } else {
                                // 檢查有無3個一樣或3個連續數字
                                for (int i = 3; i < password.length() + 1; i++) {
                                    // Each window is the three characters ending at index i-1, and
                                    // the i == 3 case takes the same window as the general
                                    // formula. Example: in ab111xyz the window at i = 5 is 111,
                                    // which fails the repeat check.
                                    String a = "", b = "", d = "";
                                    if (i == 3) {
                                        a = password.substring(0, 1);
                                        b = password.substring(1, 2);
                                        d = password.substring(2, 3);
                                    } else {
                                        a = password.substring(i - 3, i - 2);
                                        b = password.substring(i - 2, i - 1);
                                        d = password.substring(i - 1, i);
                                    }
                                    if (a.equals(b) && a.equals(d)) {
                                        msg = "密碼不得連續3位一樣";
                                        AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", msg, "確定", null, true, true);
                                        return;
                                    } else if (a.matches("[0-9]") && b.matches("[0-9]") && d.matches("[0-9]"))
                                        if ((Integer.parseInt(a) == Integer.parseInt(b) + 1 && Integer.parseInt(a) == Integer.parseInt(d) + 2) || (Integer.parseInt(a) == Integer.parseInt(b) - 1 && Integer.parseInt(a) == Integer.parseInt(d) - 2)) {
                                            // Three digits that rise or fall by one are rejected.
                                            // In a1239bcd the window 123 at i = 4 gives a = b - 1
                                            // and a = d - 2, while 987 matches the falling form.
                                            // Steps such as 135 pass.
                                            msg = "密碼不得為3個連續性數字";
                                            AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", msg, "確定", null, true, true);
                                            return;
                                        }
                                }
                                // Clearing first makes this password the only verify code sent.
                                userData.getVerifyCodes().clear();
                                userData.getVerifyCodes().add(password);
                                (new BatchVerifyTask(mainActivity, app, new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", "密碼設定完成", "確定", null, true, false);
                                        buttonApply.setVisibility(View.GONE);
                                        imagePwdSuccess.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", "密碼設定失敗", "確定", null, true, true);
                                    }
                                })).execute(userData, userData.openType);

                                // The dialog closes as soon as the task starts, and the outcome is
                                // reported in a separate dialog.
                                alertDialog.dismiss();
                                return;
                            }

                            // Reached only when one of the checks above set msg.
                            AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", msg, "確定", null, true, true);
                        } else {
                            AppDialogs.showOneButtonDialog(mainActivity, "電子式交易與憑證密碼", "無網路連線！", "確定", null, true, true);
                        }
                    }
                });

                alertDialog.show();
                break;
            case R.id.button_confirm: //確認資料已補齊
                String msg = "請確認資料是否皆已修正，確認將送出補件資料！";
                AppDialogs.showTwoButtonDialog(mainActivity,
                        "補件資料送出",
                        msg,
                        "確定", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // State D is set on userData before the upload, so the uploaded
                                // record carries it even if the later image upload fails.
                                userData.state = "D";

                                (new OpenAccountUploadTask(mainActivity, new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // Only type F uploads images after the data upload; for
                                        // other types the success path ends here with no message
                                        // and no refresh.
                                        if (accountType.equals("F")) {
                                            loadingDialog.setMessage("資料上傳中");
                                            // One step in total, and advance() is called once when
                                            // the image task succeeds.
                                            loadingDialog.setTotal(1);
                                            loadingDialog.show();

                                            String seqId = userData.seq;

                                            AsyncTask imageUpload = new ImageUploadTask(mainActivity, accountType, seqId, userData.idNumber, userData, new BaseApiTask.TaskCallback() {
                                                @Override
                                                public void onSuccess(Object result) {
                                                    loadingDialog.advance();

                                                    // The saved files are removed, then the status is
                                                    // queried again through the refresh icon.
                                                    deleteTempFiles();
                                                    ToastUtils.showToast(mainActivity, "資料送出成功");
                                                    refreshImage.performClick();
                                                }

                                                @Override
                                                public void onFailure(Object result) {
                                                    String msg = (String) result;
                                                    // An empty failure message falls back to a general
                                                    // error text.
                                                    if (TextUtils.isEmpty(msg)) {
                                                        msg = "送出資料發生錯誤";
                                                        ToastUtils.showToast(mainActivity, msg);
                                                    } else {
                                                        ToastUtils.showToast(mainActivity, msg);
                                                    }

                                                    loadingDialog.dismiss();
                                                    // On failure the dialog is dismissed here; the saved
                                                    // files are still removed and the status is queried
                                                    // again.
                                                    deleteTempFiles();
                                                    refreshImage.performClick();
                                                }
                                            }, loadingDialog);

                                            imageUpload.execute();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        // A failed data upload removes the saved files but does
                                        // not query the status again.
                                        deleteTempFiles();
                                        ToastUtils.showToast(mainActivity, "資料送出失敗");
                                    }
                                }, userData, userData.openType)).execute();

                                dialog.dismiss();
                            }
                        },
                        null, true, false);
                break;
            // The third argument is false while the swipe indicator spins and true for a direct
            // tap, so the click forwarded by setLoading and a manual tap differ only in that flag.
            case R.id.image_refresh:
                (new RequestTask(mainActivity, this, !swipeRefresh.isRefreshing(), branchId, null, accountType, openType)).execute(accountId);
                break;
        }
    }


}
