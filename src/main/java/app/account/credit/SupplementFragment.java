/*
 * Shows the review progress of one credit account application and lets the user send supplementary
 * documents and data for it. loadAccountData fetches the application row, and fillAccountData
 * copies it into a fresh accountData. A second request then downloads the stored photos, and
 * updateStatusViews sets labels and button states from the row's state code. The docs, data and
 * property buttons pass accountData to other screens. The confirm button uploads accountData and
 * then its images, and reloads afterwards. accountData also tracks local image files, which
 * deleteTempFiles removes on reload, after upload and on destroy.
 */
package app.account.credit;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.PropertyPhotoTask;
import app.account.task.RequestTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class SupplementFragment extends BaseFragment {
    /**
     * Shared user group; its group name is sent with every request this fragment makes.
     */
    private UserGroup userGroup;
    /**
     * Account number from the fragment arguments. It is sent with the load request and, when
     * non-empty, is used as accountData.creditAccount on submit.
     */
    private String creditAccount;
    /**
     * Request parameter that starts as "B". fillAccountData overwrites it with the row's value, so
     * later reloads send what the server returned.
     */
    private String accountType = "B";
    private String openType = "B";
    /**
     * Gates the confirm button in state "E". refreshData sets it to true and every loadAccountData
     * resets it to false, so it only stays true until the next reload.
     */
    private boolean supplementDone = false;

    /**
     * Last parsed application row. A reload that returns no row leaves the previous value in
     * place.
     */
    private Gson_eOpenAccount2_Row.Row accountRow;
    /**
     * Replaced on each load and handed to other screens. Its image paths point at local files that
     * deleteTempFiles removes.
     */
    private OpenAccountData accountData;
    private int posValue;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout docsLayout;
    private LinearLayout dataLayout;

    /**
     * Pull-to-refresh reloads without the blocking loading view, because the swipe spinner already
     * shows progress.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            swipeRefresh.setRefreshing(true);
            loadAccountData(false);
        }
    };
    private ProgressPercentDialog loadingDialog;
    private TextView contactText, dataNotCheckText, finishTimeText;
    private ImageView contactedImage, dataCheckImage;
    private Button confirmButton, docsButton, propertyButton, dataButton;
    private LinearLayout functionLayout;
    private View docsLine, dataLine;

    @Override
    public void refreshData() {
        supplementDone = true;
    }

    /**
     * Removes every local image file referenced by accountData. Each path must be non-empty and
     * the file must exist. A null accountData does nothing.
     */
    private void deleteTempFiles() {
        if (accountData != null) {
            if (!TextUtils.isEmpty(accountData.idFrontPath)) {
                File file = new File(accountData.idFrontPath);
                if (file.exists()) file.delete();
            }
            if (!TextUtils.isEmpty(accountData.idBackPath)) {
                File file = new File(accountData.idBackPath);
                if (file.exists()) file.delete();
            }
            if (!TextUtils.isEmpty(accountData.healthCardPath)) {
                File file = new File(accountData.healthCardPath);
                if (file.exists()) file.delete();
            }
            if (!TextUtils.isEmpty(accountData.statementImage)) {
                File file = new File(accountData.statementImage);
                if (file.exists()) file.delete();
            }
            if (!TextUtils.isEmpty(accountData.propertyPhotoPaths)) {
                // propertyPhotoPaths is a comma-separated list. An entry may carry "ignore_", which
                // is stripped so the underlying file is still deleted. For example,
                // "ignore_/a.jpg,/b.jpg" deletes /a.jpg and /b.jpg. replaceFirst removes the first
                // "ignore_" wherever it appears in the entry.
                String[] filePaths = accountData.propertyPhotoPaths.split(",");
                for (String filePath : filePaths) {
                    filePath = filePath.replaceFirst("ignore_", "");
                    File file = new File(filePath);
                    if (file.exists()) file.delete();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userGroup = UserGroup.getInstance();

        if (getArguments() != null) {
            this.creditAccount = getArguments().getString("appointCreditAccount", "");
            this.posValue = getArguments().getInt("posValue", 0);
            this.openType = getArguments().getString("openType", this.openType);

            loadAccountData(true);
        }

        this.mainActivity.logAnalyticsEvent("信用三合一_補件_查進度/補件");
    }

    /**
     * Fetches the application row, then chains the property photo request, so views refresh only
     * after both callbacks. If either parse step fails, the screen leaves. showLoading is passed
     * to the first request only.
     */
    private void loadAccountData(boolean showLoading) {
        // Any earlier supplement completion is forgotten, so confirm stays disabled until
        // refreshData is called again.
        this.supplementDone = false;

        new RequestTask(this.mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String data = (String) result;

                    // "Row" comes back as a single object or as an array
                    JSONObject object = new JSONObject(data);
                    object = object.getJSONObject("Result");
                    object = object.getJSONObject("Data");
                    Object row = object.get("Row");

                    if (row instanceof JSONObject) {
                        Gson_eOpenAccount2 resultData = new Gson().fromJson(data, Gson_eOpenAccount2.class);
                        if (resultData.getResult().getData().getRow() != null) {
                            accountRow = resultData.getResult().getData().getRow();
                        }
                    } else {
                        Gson_eOpenAccount2s resultData = new Gson().fromJson(data, Gson_eOpenAccount2s.class);
                        if (resultData.getResult().getData().getRow() != null && resultData.getResult().getData().getRow().size() > 0) {
                            accountRow = resultData.getResult().getData().getRow().get(0);
                        }
                    }

                    // Every exception in this block is caught below, including one raised when no
                    // row was ever parsed and accountRow is still null. The catch shows an error
                    // toast and navigates back instead of drawing the views.
                    fillAccountData(accountRow);
                    // Requests the photos stored for this application's seq. The last argument
                    // shows this task's own loading UI only when no pull-to-refresh spinner is
                    // already running.
                    AsyncTask<Object, Object, Object> photoTask = new PropertyPhotoTask(mainActivity, userGroup.getGroupName(), accountData.seq, "", new BaseApiTask.TaskCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            String data = (String) result;
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    ArrayList<Gson_PropertyPhoto_Row.Row> pList;

                                    JSONObject object = new JSONObject(data);
                                    object = object.getJSONObject("Result");
                                    object = object.getJSONObject("Data");
                                    Object row = object.get("Row");
                                    // A single photo object is wrapped in a one-element list so
                                    // the loop below handles both response shapes.
                                    if (row instanceof JSONObject) {
                                        Gson_PropertyPhoto photoRow = new Gson().fromJson(data, Gson_PropertyPhoto.class);
                                        pList = new ArrayList<Gson_PropertyPhoto_Row.Row>();
                                        pList.add(photoRow.getResult().getData().getRow());
                                    } else {
                                        Gson_PropertyPhotos resultData = new Gson().fromJson(data, Gson_PropertyPhotos.class);
                                        pList = resultData.getResult().getData().getRow();
                                    }

                                    if (pList.size() > 0) {
                                        for (int i = 0; i < pList.size(); i++) {
                                            // Each photo's base64 data is written to a local file,
                                            // and fileName is its path.
                                            String fileName = CommonHelper.saveBase64Image(mainActivity, pList.get(i).getFileData());

                                            // Only files of type "61" are kept, as the statement
                                            // image. Every other decoded file is deleted at once,
                                            // so no unused image stays on disk.
                                            switch (pList.get(i).getFileType()) {
                                                case "61":
                                                    accountData.statementImage = fileName;
                                                    break;
                                                default:
                                                    if (!TextUtils.isEmpty(fileName)) {
                                                        File file = new File(fileName);
                                                        if (file.exists()) file.delete();
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure here is only logged. The views below are
                                    // still updated from the row loaded in the first step.
                                    e.printStackTrace();
                                }
                            }

                            swipeRefresh.setRefreshing(false);
                            updateStatusViews();
                        }

                        @Override
                        public void onFailure(Object result) {
                            swipeRefresh.setRefreshing(false);
                            updateStatusViews();
                        }
                    }, !swipeRefresh.isRefreshing());

                    photoTask.execute();
                } catch (Exception ex) {
                    ToastUtils.showToast(mainActivity, "資料無法解析");
                    mainActivity.goBack();
                }
            }

            @Override
            public void onFailure(Object result) {
                // Shows the server's description when one is given, otherwise a generic failure
                // text, then leaves the screen.
                String desc = (String) result;
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtils.showToast(mainActivity, desc);
                } else {
                    ToastUtils.showToast(mainActivity, "取得資料失敗");
                }

                swipeRefresh.setRefreshing(false);
                mainActivity.goBack();
            }
        }, this.accountType, this.openType, this.creditAccount, showLoading).execute(this.userGroup.getGroupName());
    }

    private void updateStatusViews() {
        // Every indicator starts hidden and every button disabled, so the branches below only
        // switch things on. A state code that matches no branch leaves the screen in this fully
        // disabled form.
        contactText.setVisibility(View.GONE);
        contactedImage.setVisibility(View.GONE);
        dataNotCheckText.setVisibility(View.GONE);
        dataCheckImage.setVisibility(View.GONE);
        confirmButton.setEnabled(false);
        docsButton.setEnabled(false);
        propertyButton.setEnabled(false);
        dataButton.setEnabled(false);
        finishTimeText.setText("");

        // An empty state shows the same text as states "A" and "D".
        if (TextUtils.isEmpty(accountRow.getState())) {
            contactText.setVisibility(View.VISIBLE);
            contactText.setText("進行中");
            contactedImage.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.isEmpty(accountRow.getState())) {
            return;
        }

        if (accountRow.getState().equals("A") || accountRow.getState().equals("D")) {
            contactText.setVisibility(View.VISIBLE);
            contactText.setText("進行中");
            contactedImage.setVisibility(View.GONE);
        } else if (accountRow.getState().equals("B") || accountRow.getState().equals("F") || accountRow.getState().equals("I") || accountRow.getState().equals("J")) {
            contactText.setVisibility(View.GONE);
            contactedImage.setVisibility(View.VISIBLE);
            dataNotCheckText.setVisibility(View.VISIBLE);
            dataCheckImage.setVisibility(View.GONE);

        } else if (accountRow.getState().equals("E")) {
            contactText.setVisibility(View.VISIBLE);
            contactText.setText("待補件");
            contactedImage.setVisibility(View.GONE);
            docsButton.setEnabled(true);
            propertyButton.setEnabled(true);
            dataButton.setEnabled(true);

            if (this.supplementDone) {
                confirmButton.setEnabled(true);
            }
        } else if (accountRow.getState().equals("C") || accountRow.getState().equals("G")) {
            contactedImage.setVisibility(View.VISIBLE);
            dataCheckImage.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(accountRow.getFinishDate())) {
                finishTimeText.setText(accountRow.getFinishDate());
            }
        }
    }

    /**
     * Starts a new OpenAccountData from the row. The account and open types are kept for the next
     * request.
     */
    private void fillAccountData(Gson_eOpenAccount2_Row.Row row) {
        this.accountType = row.getAccountType();
        this.openType = row.getOpenType();

        // Runs before accountData is replaced, because afterwards the old paths would be lost and
        // their files left on disk.
        deleteTempFiles();
        this.accountData = new OpenAccountData();
        this.accountData.idNumber = row.getIDNO();
        this.accountData.name = row.getCustName();
        this.accountData.sex = row.getSex();
        this.accountData.birthday = row.getBirthday();
        // Only an 8-character birthday is reformatted, for example "19900131" becomes
        // "1990/01/31". Any other length is kept as received.
        if (this.accountData.birthday.length() == 8) {
            this.accountData.birthday = this.accountData.birthday.substring(0, 4) + "/" + this.accountData.birthday.substring(4, 6) + "/" + this.accountData.birthday.substring(6, 8);
        }
        this.accountData.countryCode = row.getRegionCountry();
        this.accountData.email = row.getEmail();
        this.accountData.censusAddress = row.getNativeAddress();
        this.accountData.contactAddress = row.getAddress();
        this.accountData.mobilePhone = row.getMobileTel1();
        this.accountData.homePhone = row.getHomeTel();
        this.accountData.contactTime = row.getContactTime();
        this.accountData.emergencyContactName = row.getUrgentName();
        this.accountData.emergencyContactRelation = row.getUrgentRelation();
        this.accountData.emergencyContactPhone = row.getUrgentMobile();
        this.accountData.creditOptions2 = row.getCreditOptions2();
        this.accountData.uploadFile1 = row.getUploadFile1();
        this.accountData.uploadFile2 = row.getUploadFile2();
        this.accountData.uploadFile3 = row.getUploadFile3();
        this.accountData.uploadFile4 = row.getUploadFile4();
        this.accountData.seq = row.getSEQ();
        this.accountData.accountCode = row.getAID();
        this.accountData.branchId = row.getBID();
        this.accountData.companyName = row.getCareerOrg();
        this.accountData.careerTitle = row.getCareerTitle();
        this.accountData.companyPhone = row.getOfficeTel();
        this.accountData.companyAddress = row.getCareerOrgAddress();
        this.accountData.state = row.getState();
        this.accountData.sellCreditLimit = row.getSellCreditLimit();
        this.accountData.buyCreditLimit = row.getBuyCreditLimit();
        this.accountData.creditExpireDate = row.getCreditExpireDate();
        this.accountData.preSellCreditLimit = row.getPreSellCreditLimit();
        this.accountData.preBuyCreditLimit = row.getPreBuyCreditLimit();
        this.accountData.caKey = row.getCAKey();
        this.accountData.contractVerNo = row.getContractVerNo();
        this.accountData.nativeZip = row.getNativeZip();
        this.accountData.contactZip = row.getZip();
        this.accountData.questionAnswers = row.getCreditOptions();
        this.accountData.commFlag = row.getCommFlag();
        this.accountData.contractSDate = row.getContractSDate();
        this.accountData.recommandAgentId = row.getRecommandAgentID();
        this.accountData.jobCode = row.getJobCode();
        // The account type is always set to "B", whatever the row holds.
        this.accountData.accountType = "B";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.setTitle("進度查詢/補件");
        View view = inflater.inflate(R.layout.fragment_credit_additional, container, false);

        this.contactText = view.findViewById(R.id.textview_contact);
        this.dataNotCheckText = view.findViewById(R.id.textview_data_notcheck);
        this.finishTimeText = view.findViewById(R.id.textview_finishtime);
        this.contactedImage = view.findViewById(R.id.image_contacted);
        this.dataCheckImage = view.findViewById(R.id.image_data_check);
        this.confirmButton = view.findViewById(R.id.modify_confirm_btn);
        this.docsButton = view.findViewById(R.id.modify_docs_btn);
        this.propertyButton = view.findViewById(R.id.modify_property_btn);
        this.dataButton = view.findViewById(R.id.modify_data_btn);
        this.functionLayout = view.findViewById(R.id.function_layout);
        this.docsLine = view.findViewById(R.id.modify_docs_line);
        this.dataLine = view.findViewById(R.id.modify_data_line);
        this.docsLayout = view.findViewById(R.id.modify_docs_layout);
        this.dataLayout = view.findViewById(R.id.modify_data_layout);
        this.swipeRefresh = view.findViewById(R.id.swiperefresh);

        this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        this.swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_purple);

        this.docsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserData", accountData);
                bundle.putString("AccountType", "B");

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Documents, bundle);
            }
        });

        this.dataButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<String> accountList = new ArrayList<>();
                // The entry is branchId and accountCode joined by a dash, for example "001" and "12345" give
                // "001-12345".
                accountList.add(accountData.branchId + "-" + accountData.accountCode);
                bundle.putStringArrayList("accountList", accountList);
                bundle.putParcelable("UserData", accountData);

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.CreditData, bundle);
            }
        });

        this.propertyButton.setOnClickListener(new View.OnClickListener() {
            // Passes posValue and openType along with the data, unlike the docs and data buttons.
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserData", accountData);
                bundle.putInt("posValue", posValue);
                bundle.putString("OpenType", openType);

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.CreditUploadProperty, bundle);
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            // Asks for confirmation, then submits in two steps that match the dialog's total of 2.
            public void onClick(View v) {
                AppDialogs.showTwoButtonDialog(mainActivity, "補件資料送出", "請確認資料是否皆已修正，確認將送出補件資料", "確認", "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadingDialog = new ProgressPercentDialog(mainActivity);
                        loadingDialog.setMessage("補件送出中");
                        loadingDialog.setTotal(2);
                        loadingDialog.show();

                        // The state is set to "D" before upload, so the server receives the data
                        // in that state.
                        accountData.state = "D";
                        // Falls back to the row's account code when no account number came in the
                        // arguments.
                        accountData.creditAccount = TextUtils.isEmpty(creditAccount) ? accountData.accountCode : creditAccount;
                        new OpenAccountUploadTask(mainActivity, new BaseApiTask.TaskCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // First step done. The images are uploaded only after the data
                                // upload succeeds.
                                loadingDialog.advance();

                                new ImageUploadTask(mainActivity, accountData.seq, accountData, new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // Temp files are deleted on every outcome, and the reload
                                        // that follows rebuilds accountData and downloads the
                                        // images again.
                                        deleteTempFiles();
                                        loadingDialog.advance();
                                        ToastUtils.showToast(mainActivity, "資料送出成功");
                                        loadAccountData(true);
                                    }

                                    @Override
                                    public void onFailure(Object result) {
                                        deleteTempFiles();
                                        loadingDialog.dismiss();
                                        ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                                        loadAccountData(true);
                                    }
                                }, loadingDialog).execute();
                            }

                            @Override
                            public void onFailure(Object result) {
                                deleteTempFiles();
                                loadingDialog.dismiss();
                                ToastUtils.showToast(mainActivity, "資料送出失敗");
                                loadAccountData(true);
                            }
                        }, accountData, openType).execute();

                        // Closes the confirmation dialog right away, while the uploads run in the
                        // background and report through the progress dialog.
                        dialog.dismiss();
                    }
                }, null, true,false);
            }
        });

        // Open type "E" shrinks the function area and hides the docs and data sections, leaving
        // the property option. This is decided once, from the openType known when the view is
        // created.
        if (this.openType.equals("E")) {
            // The dimension is converted to whole pixels, for example 157.5 becomes 157.
            this.functionLayout.getLayoutParams().height = (int) mainActivity.getResources().getDimension(R.dimen.dp_60);
            this.docsLayout.setVisibility(View.GONE);
            this.dataLayout.setVisibility(View.GONE);
            this.docsLine.setVisibility(View.GONE);
            this.dataLine.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the data has already arrived, for example when the view is recreated after a load,
        // the status is drawn now. Otherwise the load callbacks draw it.
        if (this.accountRow != null) {
            updateStatusViews();
        }
    }

    @Override
    public void onDestroy() {
        // Local image files do not outlive the fragment.
        super.onDestroy();

        deleteTempFiles();
    }
}
