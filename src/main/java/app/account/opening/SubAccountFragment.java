/*
 * Collects the bank, branch, account number and a bankbook cover photo for the settlement account,
 * then either writes them into the passed-in user data (edit mode) or stores them in the local
 * securities database and submits the opening step. onCreate picks the mode: a UserData argument
 * means editing, otherwise saved values are loaded from the database by getLocal. onCreateView
 * requests the bank list; setBankData uses the reply to label the bank and, for saved data, to
 * look up the saved branch. The bank and branch labels open selection dialogs, the photo comes
 * from Camera_Activity and is shown by setImage, and submitAccount validates the fields before
 * saving.
 */
package app.account.opening;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.SecuritiesDBAgent;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.BaseTaskActivity;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_Bank;
import com.belvatra.CALOpen.gson.Gson_TaiwanBank;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.ResultCallback;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.CenteredPopupWindow;
import com.belvatra.CALOpen.widget.SubBankSelection;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.ProfileQueryTask2;
import app.account.task.RecordQueryTask;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SubAccountFragment extends BaseTaskActivity implements View.OnClickListener {

    private RelativeLayout imageLayout;
    private RelativeLayout defaultLayout;
    private Button confirmButton;
    private Button deleteButton;

    private ImageView imageView;

    private EditText accountEditText;
    private TextView subBankEditText;
    private TextView bankEditText;
    /**
     * Selected codes; picking a new bank resets branchCode to "", so a branch must be chosen again
     * before submitting.
     */
    private String bankCode;
    private String branchCode = "";
    /**
     * Path of the photo on disk; the delete button sets it to "" so submitAccount rejects the form
     * until a new photo is taken.
     */
    private String imagePath;

    private TextView textview_click_me;

    private String accountId;
    private boolean isEdit;
    /**
     * Starts empty, so a new entry without a version from the previous screen fails the first
     * check in submitAccount.
     */
    private String plainVersion = "";

    private OpenAccountData userData;
    private SecuritiesDBAgent securitiesDBAgent;

    /**
     * Only the flag at index 58 is always read; the bank fields are copied only when it is "Y", so
     * a record with any other flag leaves userData holding just the flag and the form treated as
     * new.
     */
    private void getLocal() {
        // 從database取資料
        if (securitiesDBAgent.haveRecord()) {
            userData = new OpenAccountData();
            userData.subAccountFlag = securitiesDBAgent.getData(58);
            if (userData.subAccountFlag.equals("Y")) {
                userData.bankAccount = securitiesDBAgent.getData(16);
                userData.bankCode = securitiesDBAgent.getData(15);
                userData.subBranchCode = securitiesDBAgent.getData(60);
                userData.bankbookImagePath = securitiesDBAgent.getData(25);
            }
        }
    }

    /**
     * A path with no file behind it is skipped, and the result of delete is not checked.
     */
    private void deleteFile(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void setBankData(String data) {
        Gson gson = new Gson();
        Gson_TaiwanBank bankGson = gson.fromJson(data, Gson_TaiwanBank.class);

        // A reply missing any level of the structure leaves the bank fields untouched.
        if (bankGson != null && bankGson.getResult() != null && bankGson.getResult().getData() != null && bankGson.getResult().getData().getRow() != null) {
            List<Gson_TaiwanBank.Row> bankRows = bankGson.getResult().getData().getRow();
            for (Gson_TaiwanBank.Row bankRow : bankRows) {

                String bankName = bankRow.getBankCode() + bankRow.getBankName();
                // Saved data: only the row matching the saved bank code is used, and it also sets
                // the account length limit and looks up the branch.
                if (userData != null && userData.subAccountFlag.equals("Y")) {
                    if (bankRow.getBankCode().equals(userData.bankCode)) {
                        bankEditText.setText(bankName);
                        bankCode = bankRow.getBankCode();
                        // Bank code 822 limits the account to 12 characters and every other bank
                        // to 14; the selection listener in onCreateView applies the same rule.
                        if (bankCode.equals("822")) {
                            accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                        } else {
                            accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                        }

                        // The branch lookup is asynchronous and failure is ignored; until it
                        // succeeds branchCode stays "", so submitAccount rejects the form with the
                        // branch error even though setData already shows the saved branch code.
                        RecordQueryTask detailTask2 = new RecordQueryTask(mainActivity, bankCode, new BaseApiTask.TaskCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                String result = o.toString();
                                Gson gson = new Gson();
                                Gson_Bank gson_bank = gson.fromJson(result, Gson_Bank.class);

                                if (gson_bank != null && gson_bank.getResult() != null && gson_bank.getResult().getData() != null && gson_bank.getResult().getData().getRow() != null) {
                                    List<Gson_Bank.Row> banks = gson_bank.getResult().getData().getRow();
                                    for (Gson_Bank.Row bank : banks) {
                                        if (bank.getBankID().equals(userData.subBranchCode)) {
                                            subBankEditText.setText(bank.getBankID() + " " + bank.getShortName());
                                            branchCode = bank.getBankID();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Object o) {

                            }
                        });
                        detailTask2.execute();
                    }
                } else {
                    // New entry: the bank defaults to the row with code 822 if the list contains
                    // one.
                    if (bankRow.getBankCode().equals("822")) {
                        bankEditText.setText(bankName);
                        bankCode = bankRow.getBankCode();
                        accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    }
                }
            }
        }
    }

    /**
     * Reads only the image bounds first, then decodes with a sample size that grows by one for
     * each halving while both halved sides stay at least 70 pixels; e.g. 560x420 halves to 280x210
     * and 140x105, then 52 falls below 70, giving scale 3.
     */
    private void setImage(String imagePath, int requestCode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        final int REQUIRED_SIZE = 70;
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;

        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale++;
        }

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options2);
        // Only request code 7, the code used for the camera and by setData, updates the view and
        // the stored path; other codes decode the image and discard it.
        if (requestCode == 7) {
            imageView.setImageBitmap(bitmap);
            this.imagePath = imagePath;
            deleteButton.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Puts raw codes into the bank and branch labels first; setBankData later replaces the bank
     * label with code plus name when the bank list arrives.
     */
    private void setData() {
        if (userData != null) {
            if (userData.subAccountFlag.equals("Y")) {
                if (!TextUtils.isEmpty(userData.bankAccount)) {
                    accountEditText.setText(userData.bankAccount);
                }
                if (!TextUtils.isEmpty(userData.bankCode)) {
                    bankEditText.setText(userData.bankCode);
                }
                if (!TextUtils.isEmpty(userData.subBranchCode)) {
                    subBankEditText.setText(userData.subBranchCode);
                }
                // A stored file path is preferred; otherwise the base64 data is written to a file
                // through CommonHelper and that path is used, and with neither the photo area
                // keeps its default view.
                String saveBase64Image;
                if (!TextUtils.isEmpty(userData.bankbookImagePath)) {
                    saveBase64Image = userData.bankbookImagePath;
                } else if (!TextUtils.isEmpty(userData.bankbookImageData)) {
                    saveBase64Image = CommonHelper.saveBase64Image(mainActivity, userData.bankbookImageData);
                } else {
                    return;
                }

                setImage(saveBase64Image,7);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: the contract version for a new
     * entry, then bank, branch, account, photo and the 12-character limit for code 822.
     */
    private void submitAccount() {
        final String account = getTrimmedText(accountEditText);
        // A new entry without a signed contract version cannot continue; the dialog button returns
        // to the previous screen to sign again.
        if (!isEdit && TextUtils.isEmpty(plainVersion)) {
            AppDialogs.showOneButtonStyleDialog(mainActivity,
                    "簽署契約發生錯誤",
                    "簽署契約發生不明錯誤，請重新簽署。",
                    "前往頁面",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mainActivity.goBack();
                        }
                    }, false, true);
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            ToastUtils.showToast(mainActivity, "銀行名稱錯誤，請重新選擇銀行。");
            return;
        } else if (TextUtils.isEmpty(branchCode)) {
            ToastUtils.showToast(mainActivity, "分行名稱錯誤，請重新選擇分行。");
            return;
        } else if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(mainActivity, "帳號未填寫，請填寫帳號。");
            return;
        } else if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(mainActivity, "存摺封面未上傳。");
            return;
        } else if (bankCode.equals("822") && accountEditText.getText().length() > 12) {
            ToastUtils.showToast(mainActivity, "範例銀行交割戶帳號只能為12碼");
            return;
        }

        // Edit mode only updates userData in memory, signals the progress screen with "5" and
        // returns to it; nothing is written to the database here.
        if (isEdit) {
            if (!TextUtils.isEmpty(imagePath)) {
                userData.bankbookImagePath = imagePath;
            }
            userData.bankCode = bankCode;
            userData.bankAccount = account;
            userData.subAccountFlag = "Y";
            if (!TextUtils.isEmpty(plainVersion)) {
                userData.subAccountPlainVersion = plainVersion;
            }
            userData.subBranchCode = branchCode;
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            sendDataToFragment("QueryProgress", "5");
            popToQueryProgress();
        } else {
            // Writes to the same indexes getLocal reads, plus 59 for the contract version; with no
            // existing record nothing is saved, but the submission below still runs.
            if (securitiesDBAgent.haveRecord()) {
                HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
                if (!TextUtils.isEmpty(imagePath)) {
                    hashMap.put(25, imagePath);
                }
                hashMap.put(15, bankCode);
                hashMap.put(16, account);
                hashMap.put(58, "Y");
                hashMap.put(59, plainVersion);
                hashMap.put(60, branchCode);
                securitiesDBAgent.saveData(hashMap);
            }
            submitOpenAccountBasic("53", "A", "C");
            checkDataAndSubmit();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the agent below is built, since it is created with them.
        accountType = "A";
        applyType = "C";
        accountId = applicantId;
        securitiesDBAgent = new SecuritiesDBAgent(mainActivity,accountId, accountType, applyType);

        mainActivity.logAnalyticsEvent("證券_上傳交割戶存摺");
        if (getArguments() != null) {
            if (getArguments().getString("plainVersion") != null) {
                plainVersion = getArguments().getString("plainVersion");
            }
            if (getArguments().getParcelable("UserData") != null) {
                userData = getArguments().getParcelable("UserData");
                accountId = userData.applicantId;
                isEdit = true;
            } else {
                String accountID = store.getSecureString("is_opening_id");
                applicantId = accountID;
                accountId = accountID;
                securitiesDBAgent = new SecuritiesDBAgent(mainActivity, accountID, accountType, applyType);
                getLocal();
            }
            // Clearing the arguments means they are consumed once. Without arguments neither
            // branch runs, so userData stays null and the form starts empty.
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.resetToolbar();
        setTitle("指定轉出/轉入台幣帳號");
        View view = inflater.inflate(R.layout.fragment_new_account_subaccount, container, false);

        deleteButton = view.findViewById(R.id.button_delete01);
        confirmButton = view.findViewById(R.id.button_account_confirm);
        // In edit mode the confirm button gets the label "完成".
        if (isEdit) {
            confirmButton.setText("完成");
        }
        imageView = view.findViewById(R.id.image_01);

        imageLayout = view.findViewById(R.id.relativeLayou_image1);
        defaultLayout = view.findViewById(R.id.relativeLayou_defult1);

        accountEditText = view.findViewById(R.id.editText_account);
        bankEditText = view.findViewById(R.id.textView_bank);
        subBankEditText = view.findViewById(R.id.textView_subbank);
        textview_click_me = view.findViewById(R.id.tv_click_me);

        defaultLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        textview_click_me.setOnClickListener(this);

        // The bank label becomes clickable only after the bank list arrives; if the request fails
        // it stays inactive.
        ProfileQueryTask2 profileQueryTask2 = new ProfileQueryTask2(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object response) {
                setBankData((String) response);
                bankEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SubBankSelection subBankSelection = new SubBankSelection();
                        Bundle bundle = new Bundle();
                        // The bank dialog gets type 2 and the raw bank-list reply; the branch
                        // dialog below gets type 3.
                        bundle.putInt("type", 2);
                        bundle.putString("data", (String) response);

                        subBankSelection.setArguments(bundle);
                        subBankSelection.show(getActivity().getFragmentManager(), "subBankSelection");

                        subBankSelection.setSelectionListener(new ResultCallback() {
                            @Override
                            public void onResult(String name, String code) {
                                bankEditText.setText(name);
                                bankCode = code;
                                if (bankCode.equals("822")) {
                                    accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                                } else {
                                    accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                                }
                                // A new bank invalidates the branch, so both its label and code
                                // are cleared.
                                subBankEditText.setText("");
                                branchCode = "";
                            }
                        });
                    }
                });

            }

            @Override
            public void onFailure(Object response) {

            }
        });
        profileQueryTask2.execute();


        subBankEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches are listed per bank, so a bank must be chosen first; each tap requests
                // the branch list again.
                if (TextUtils.isEmpty(bankCode)) {
                    ToastUtils.showToast(mainActivity,"請選擇銀行");
                } else {
                    RecordQueryTask recordQueryTask = new RecordQueryTask(mainActivity, bankCode, new BaseApiTask.TaskCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            SubBankSelection subBankSelection = new SubBankSelection();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 3);
                            bundle.putString("data", (String) response);

                            subBankSelection.setArguments(bundle);
                            subBankSelection.show(getActivity().getFragmentManager(), "subBankSelection");

                            subBankSelection.setSelectionListener(new ResultCallback() {
                                @Override
                                public void onResult(String name, String code) {
                                    subBankEditText.setText(name);
                                    branchCode = code;
                                }
                            });
                        }

                        @Override
                        public void onFailure(Object response) {

                        }
                    });
                    recordQueryTask.execute();
                }
            }
        });

        // Runs before either network reply, so the raw codes it shows can later be replaced.
        setData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result = null;
        // A cancelled capture, or a result without a PATH extra, leaves the current photo
        // unchanged.
        if (data != null) {
            result = data.getStringExtra("PATH");
        }
        if (resultCode == Activity.RESULT_OK && result != null) {
            setImage(result, requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_account_confirm:
                submitAccount();
                break;
            // Removes the photo file from disk as well as from the view, and shows the placeholder
            // again.
            case R.id.button_delete01:
                deleteFile(imagePath);
                imagePath = "";
                imageView.setImageBitmap(null);
                deleteButton.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.relativeLayou_defult1:
                Intent intent1 = new Intent(getActivity(), Camera_Activity.class);
                // Request code 7 is what setImage expects before it shows the captured photo.
                startActivityForResult(intent1, 7);
                break;
            case R.id.tv_click_me:
                // Opens a centered popup with an example picture anchored to the "click me" text;
                // its close button dismisses it.
                LayoutInflater inflater = LayoutInflater.from(mainActivity);
                View imgEntryView = inflater.inflate(R.layout.popup_imageview, null);

                ImageView img_pop = imgEntryView.findViewById(R.id.show_img);
                Glide.with(mainActivity).load(R.drawable.delivery_household).into(img_pop);

                Button btn_cancel = imgEntryView.findViewById(R.id.close_btn);
                final CenteredPopupWindow pop = new CenteredPopupWindow(imgEntryView, textview_click_me);
                btn_cancel.setOnClickListener(v1 -> pop.dismiss());
                pop.show();
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Also passes the request code as an extra so the started activity can read it.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }
}
