/*
 * Lets the applicant photograph a bankbook and type a bank account number, then either saves them
 * to the local application record and submits, or writes them into an OpenAccountData handed over
 * from a progress screen. onCreate picks the mode: UserData in the arguments means edit mode
 * (hasSavedData); otherwise the record behind dbAgent is loaded. onCreateView binds the views, and
 * fillSavedData restores any earlier account and photo. The camera result comes back through
 * onActivityResult into loadBankbookImage, which sets imagePath. The confirm button runs
 * submitAccount, whose two branches match the two modes.
 */
package app.account.opening;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.widget.CenteredPopupWindow;

import java.io.File;
import java.util.HashMap;

public class BankbookUploadFragment extends BaseTaskActivity implements View.OnClickListener {

    private Button cameraButton, deleteButton, confirmButton;
    private RelativeLayout imageLayout, placeholderLayout;
    private ImageView bankbookImage;
    private EditText accountInput;
    private TextView clickHintText;

    private String accountId;
    /**
     * Path of the photo currently shown. Only loadBankbookImage sets it, and only for request code
     * 2; the delete button blanks it to "", so an empty value means there is no photo.
     */
    private String imagePath;
    private SecuritiesDBAgent dbAgent;
    /**
     * True when the screen was opened with UserData. onCreateView, onActivityCreated and
     * submitAccount each use it to pick between edit mode and the new-entry flow.
     */
    private boolean hasSavedData;
    private OpenAccountData accountData;
    /**
     * Set by confirm when both the photo and the account number are empty. submitAccount then
     * leaves the data fields untouched and skips the draft save. Nothing in this class sets it
     * back to false.
     */
    private boolean imageSkipped = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String applicantIdentity = store.getSecureString("is_opening_id");
        applicantId = applicantIdentity;
        accountType = "A";
        applyType = "C";
        accountId = applicantIdentity;
        // The agent is keyed by the applicant id with account type "A" and apply type "C", the
        // same values stored in the inherited fields above.
        dbAgent = new SecuritiesDBAgent(mainActivity, applicantIdentity, accountType, applyType);
        mainActivity.logAnalyticsEvent("證券_上傳交割戶存摺");

        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
            // After the arguments are cleared, a later onCreate reading them finds no UserData and
            // takes the stored-record path instead.
            getArguments().clear();
            hasSavedData = true;
        } else {
            loadSavedData();
        }
    }

    /**
     * Builds accountData from the stored record. Field 58 becomes subAccountFlag, and fields 16
     * and 25 are read as the account and photo path only when that flag is "N". With no record,
     * accountData stays null and fillSavedData does nothing.
     */
    private void loadSavedData() {
        if (dbAgent.haveRecord()) {
            accountData = new OpenAccountData();
            accountData.subAccountFlag = dbAgent.getData(58);
            if (accountData.subAccountFlag.equals("N")) {
                accountData.bankAccount = dbAgent.getData(16);
                accountData.bankbookImagePath = dbAgent.getData(25);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("上傳交割戶存摺");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        mainActivity.showLineView();
        View rootView = inflater.inflate(R.layout.fragment_new_account_delivery, container, false);
        cameraButton = rootView.findViewById(R.id.button_camera01);
        deleteButton = rootView.findViewById(R.id.button_delete01);
        confirmButton = rootView.findViewById(R.id.button_account_confirm);
        bankbookImage = rootView.findViewById(R.id.image_01);
        imageLayout = rootView.findViewById(R.id.relativeLayou_image1);
        placeholderLayout = rootView.findViewById(R.id.relativeLayou_defult1);
        accountInput = rootView.findViewById(R.id.editText_account);
        clickHintText = rootView.findViewById(R.id.tv_click_me);
        placeholderLayout.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clickHintText.setOnClickListener(this);
        String branchId = hasSavedData ? accountData.branchId : dbAgent.getData(33);
        fillSavedData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The explanatory dialog appears only in the new-entry flow, not when editing handed-over
        // data.
        if (!hasSavedData) {
            showBankbookDialog();
        }
    }

    private void showBankbookDialog() {
        LayoutInflater inflater = mainActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_bankbook, null);
        final AlertDialog dialog = AppDialogs.createDialog(mainActivity, dialogView);
        Button closeButton = dialogView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen returns the saved photo path in the "PATH" extra. A cancelled or
        // path-less result is ignored, and the current photo stays.
        String imagePath = data != null ? data.getStringExtra("PATH") : null;
        if (resultCode == Activity.RESULT_OK && imagePath != null) {
            loadBankbookImage(imagePath, requestCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_camera01:
            case R.id.relativeLayou_defult1:
                // Both the camera button and the empty placeholder start the camera with request
                // code 2, the only code loadBankbookImage acts on.
                Intent cameraIntent = new Intent(getActivity(), Camera_Activity.class);
                startActivityForResult(cameraIntent, 2);
                break;
            case R.id.button_delete01:
                // Removes the photo file from storage before forgetting its path, then swaps the
                // photo area back to the placeholder.
                deleteFile(imagePath);
                imagePath = "";
                bankbookImage.setImageBitmap(null);
                deleteButton.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_click_me:
                // Shows a sample bankbook image in a popup centred against the hint text; its
                // close button dismisses it.
                final LayoutInflater inflater = LayoutInflater.from(mainActivity);
                final View dialogView = inflater.inflate(R.layout.popup_imageview, null);
                final ImageView imageView = dialogView.findViewById(R.id.show_img);
                com.bumptech.glide.Glide.with(mainActivity)
                        .load(R.drawable.delivery_household)
                        .into(imageView);
                final Button closeButton = dialogView.findViewById(R.id.close_btn);
                final CenteredPopupWindow popupWindow = new CenteredPopupWindow(dialogView, clickHintText);
                closeButton.setOnClickListener(view1 -> popupWindow.dismiss());
                popupWindow.show();
                break;
            case R.id.button_account_confirm:
                // The confirm counts as a skip only when neither a photo nor an account number is
                // given.
                if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(accountInput.getText().toString())) {
                    imageSkipped = true;
                }
                submitAccount();
                break;
        }
    }

    private void fillSavedData() {
        // Data is restored only when subAccountFlag is "N". A stored path wins over base64 image
        // data, which is first written to a file to get a path.
        if (accountData == null || !accountData.subAccountFlag.equals("N")) {
            return;
        }
        if (!TextUtils.isEmpty(accountData.bankAccount)) {
            accountInput.setText(accountData.bankAccount);
        }
        String imagePath;
        if (!TextUtils.isEmpty(accountData.bankbookImagePath)) {
            imagePath = accountData.bankbookImagePath;
        } else if (!TextUtils.isEmpty(accountData.bankbookImageData)) {
            imagePath = CommonHelper.saveBase64Image(mainActivity, accountData.bankbookImageData);
        } else {
            return;
        }
        // Request code 2 makes the restored photo display exactly as a fresh camera result would.
        loadBankbookImage(imagePath, 2);
    }

    private void loadBankbookImage(String imagePath, int requestCode) {
        // A first bounds-only pass reads the image size without allocating pixels, so the sample
        // size can be chosen before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Raise the sample size while both halved sides stay at least 70 px
        int sampleSize = 1;
        int width = options.outWidth / 2;
        int height = options.outHeight / 2;
        // Example: a 4000 x 3000 photo starts at 2000 x 1500. The loop passes through 1000 x 750,
        // 500 x 375, 250 x 187, 125 x 93 and 62 x 46, stopping with sampleSize 6. If either side
        // is under 140 px, the loop is skipped and the sample size stays 1.
        while (width >= 70 && height >= 70) {
            sampleSize++;
            width /= 2;
            height /= 2;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, decodeOptions);

        // Only request code 2 updates the view and this.imagePath; for any other code the bitmap
        // is decoded and then dropped.
        if (requestCode == 2) {
            bankbookImage.setImageBitmap(originalBitmap);
            this.imagePath = imagePath;
            deleteButton.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
        }
    }

    private void submitAccount() {
        // Edit mode updates the handed-over OpenAccountData in place and returns to the progress
        // screen. The new-entry flow saves a draft and then calls submitOpenAccountBasic.
        if (hasSavedData) {
            if (!TextUtils.isEmpty(imagePath)) {
                accountData.bankbookImagePath = imagePath;
            }
            // These fields are set only when imageSkipped is false, so a skipped confirm leaves
            // the data untouched.
            if (!imageSkipped) {
                accountData.deliveryBankCode = "822";
                // Unlike applyFormToAccountData, this block sets the account fields even when the
                // input is empty but a photo exists; in that case the trimmed account becomes "".
                accountData.bankAccount = accountInput.getText().toString().trim();
                accountData.subAccountFlag = "N";
                accountData.deliveryAccountType = "";
                accountData.deliveryAccountNote = "";
            }
            sendDataToFragment("QueryProgress", "5");
            if (!imageSkipped) {
                applyFormToAccountData();
            }
            sendDataToFragment("QueryProgress", "5");
            // Notifies QueryProgress with "5" and then pops back to it with popToQueryProgress.
            popToQueryProgress();
        } else {
            if (!imageSkipped) {
                saveDraft();
            }
            // Called with "53", "A" and "C" whether or not the draft was saved.
            submitOpenAccountBasic("53", "A", "C");
        }
    }

    private void saveDraft() {
        // Nothing is written without an existing record. The account fields are set only when an
        // account number was entered; a photo path alone is stored too.
        if (dbAgent.haveRecord()) {
            HashMap<Integer, String> values = new HashMap<>();
            if (!TextUtils.isEmpty(imagePath)) {
                values.put(25, imagePath);
            }
            if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                // These match what submitAccount writes into OpenAccountData: bank code "822", the
                // trimmed account, flag "N" and two blanks. loadSavedData reads fields 16, 25 and
                // 58 back.
                values.put(15, "822");
                values.put(16, accountInput.getText().toString().trim());
                values.put(58, "N");
                values.put(59, "");
                values.put(60, "");
            }
            // Reached only when the confirm was not a skip, so on a first confirm the map holds at
            // least one value.
            dbAgent.saveData(values);
        }
    }

    private void deleteFile(String path) {
        // A path with no file behind it is left alone.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the form into accountData again, but only non-empty values. An empty account input
     * leaves the account fields as submitAccount set them.
     */
    private void applyFormToAccountData() {
        if (!TextUtils.isEmpty(imagePath)) {
            accountData.bankbookImagePath = imagePath;
        }
        if (!TextUtils.isEmpty(accountInput.getText().toString())) {
            accountData.deliveryBankCode = "822";
            accountData.bankAccount = accountInput.getText().toString().trim();
            accountData.subAccountFlag = "N";
            accountData.deliveryAccountType = "";
            accountData.deliveryAccountNote = "";
        }
    }
}
