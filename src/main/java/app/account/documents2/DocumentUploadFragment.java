/*
 * Lets a user attach up to five document photos to an account-opening record, show each one as a
 * thumbnail, and save them. Photos arrive from PhotoPickerHelper with request codes 2 to 6, and
 * showPicture maps each code to a slot, storing its file path in picturePaths under picturePath1
 * to picturePath5. Delete buttons move a slot's path into pathsToDelete; submitApplication later
 * deletes those files unless they are still in use, copies the slot paths into accountData and
 * runs OpenAccountSaveTask. uploadCallback runs OcrRecognizeTask over pendingPaths one file at a
 * time and then calls submitApplication. SaveDocumentsTask is a separate path that base64-encodes
 * the slots and closes the screen.
 */
package app.account.documents2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.PhotoPickerHelper;

import app.account.task.BaseApiTask;
import app.account.task.OcrRecognizeTask;
import app.account.task.OpenAccountSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Request codes 2 to 6 bind three places together: the createTipClickListener calls in
 * onCreateView, the showPicture switch and the loaders that rebuild slots from accountData.
 * Changing one slot's code means changing all three.
 */
public class DocumentUploadFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    protected String customerId;
    protected boolean editMode = false;
    protected String accountType = "A";
    /**
     * Default open type; onCreate replaces it with the openType argument. The save success branch
     * in submitApplication only has cases for C, H and J.
     */
    protected String openType = "C";

    protected Spinner countrySpinner;
    protected CheckBox path5CheckBox;
    protected Button confirmButton;
    protected LinearLayout sectionContainer;
    protected TextView hintText;
    protected RelativeLayout sectionLayout3;
    protected RelativeLayout sectionLayout5;
    protected String idNumber;
    protected OpenAccountData accountData;
    /**
     * Maps a slot key (picturePath1 to picturePath5) to a file path, and a missing key means the
     * slot is empty. Hashtable rejects null keys and values, so put throws if it is given a null
     * path.
     */
    protected Hashtable<String, String> picturePaths;
    /**
     * Paths of photos removed from their slots, kept until submitApplication deletes the files.
     * The same path can appear more than once.
     */
    protected ArrayList<String> pathsToDelete;
    protected DropdownHelper spinnerHelper;
    protected UserGroup userGroup;
    protected BaseOpenFragment parentCallback;
    /**
     * Files that uploadCallback processes in order; uploadIndex is the position of the file whose
     * OcrRecognizeTask is running now.
     */
    protected ArrayList<String> pendingPaths;
    protected int uploadIndex = 0;


    private ImageView imageView1;
    private Button deleteButton1;
    private RelativeLayout imageLayout1;
    private RelativeLayout defaultLayout1;

    private ImageView imageView2;
    private Button deleteButton2;
    private RelativeLayout imageLayout2;
    private RelativeLayout defaultLayout2;

    private ImageView imageView3;
    private Button deleteButton3;
    private RelativeLayout imageLayout3;
    private RelativeLayout defaultLayout3;

    private ImageView imageView4;
    private Button deleteButton4;
    private RelativeLayout imageLayout4;
    private RelativeLayout defaultLayout4;

    private ImageView imageView5;
    private Button deleteButton5;
    private RelativeLayout imageLayout5;
    private RelativeLayout defaultLayout5;

    private PhotoPickerHelper imagePicker;

    // Enables/disables buttons
    private void setButtonEnabled(Button button, boolean isEnabled) {
        button.setEnabled(isEnabled);
    }

    // Marks the picture's file for deletion and forgets its path
    private void retirePicture(String pictureKey) {
        // Only a filled slot is retired. The path is queued before it is removed so
        // submitApplication can still find and delete the file; on an empty slot nothing happens.
        if (picturePaths.containsKey(pictureKey)) {
            pathsToDelete.add(picturePaths.get(pictureKey));
            picturePaths.remove(pictureKey);
        }
    }

    // Load data from local database
    protected void loadAccountData() {
        // The secure store is read with idNumber as the key. An empty or absent value falls back
        // to the literal N/A, which then becomes the database lookup id.
        customerId = !TextUtils.isEmpty(store.getSecureString(idNumber)) ? store.getSecureString(idNumber) : "N/A";

        BaseModel data = new MODEL_DATA();

        // accountData is built only when the record exists and field 22, the first slot's path, is
        // non-empty; otherwise it keeps whatever it held before. Fields 22 to 25 and 44 fill slots
        // 1 to 5 in order.
        if (dbHelper.searchByID(data, customerId, accountType, openType) && !TextUtils.isEmpty(data.fields[22].value)) {
            accountData = new OpenAccountData();
            accountData.customerId = customerId;
            accountData.idFrontPath = data.fields[22].value;
            accountData.idBackPath = data.fields[23].value;
            accountData.healthCardPath = data.fields[24].value;
            accountData.bankbookImagePath = data.fields[25].value;
            accountData.statementImage = data.fields[44].value;
        }
    }

    // Saves the documents
    protected void uploadDocuments() {
        // The task is started with no callback, so completion is handled only in
        // SaveDocumentsTask.onPostExecute.
        new SaveDocumentsTask(mainActivity, null).execute();
    }

    // Show picture
    protected void showPicture(String path, int pictureIndex) {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();

        int scaleFactor = 1;
        // This first pass fills only outWidth and outHeight and decodes no pixels, so a large
        // photo costs no memory just to be measured.
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, boundsOptions);

        int outWidth = boundsOptions.outWidth;
        int outHeight = boundsOptions.outHeight;
        // Each halving that keeps both sides at 70 or more adds one to scaleFactor. For example,
        // 1000x800 becomes 500x400 (2), 250x200 (3) and 125x100 (4), then 62 is below 70, so the
        // loop stops at 4. A small image, or one whose bounds could not be read (outWidth -1),
        // leaves it at 1.
        while (true) {
            if (outWidth / 2 < 70 || outHeight / 2 < 70) break;
            outWidth /= 2;
            outHeight /= 2;
            scaleFactor++;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The second decode uses inSampleSize to shrink the photo to a thumbnail. The decoder
        // rounds values that are not powers of two down, so 3 acts like 2.
        options.inSampleSize = scaleFactor;

        // setting the thumbnail
        Bitmap imageBitmap = BitmapFactory.decodeFile(path, options);

        // Codes 2 to 6 select slots 1 to 5. Any other code returns after decoding and leaves the
        // views and picturePaths unchanged. In edit mode the matching accountData path is updated
        // at once, so the record follows the new photo before submitApplication copies every slot.
        switch (pictureIndex) {
            case 2:
                imageView1.setImageBitmap(imageBitmap);
                picturePaths.put("picturePath1", path);
                if (editMode && accountData != null) {
                    accountData.idFrontPath = picturePaths.get("picturePath1");
                }
                deleteButton1.setVisibility(View.VISIBLE);
                imageLayout1.setVisibility(View.VISIBLE);
                defaultLayout1.setVisibility(View.GONE);
                break;
            case 3:
                imageView2.setImageBitmap(imageBitmap);
                picturePaths.put("picturePath2", path);
                if (editMode && accountData != null) {
                    accountData.idBackPath = picturePaths.get("picturePath2");
                }
                deleteButton2.setVisibility(View.VISIBLE);
                imageLayout2.setVisibility(View.VISIBLE);
                defaultLayout2.setVisibility(View.GONE);
                break;
            case 4:
                imageView3.setImageBitmap(imageBitmap);
                picturePaths.put("picturePath3", path);
                if (editMode && accountData != null) {
                    accountData.healthCardPath = picturePaths.get("picturePath3");
                }
                deleteButton3.setVisibility(View.VISIBLE);
                imageLayout3.setVisibility(View.VISIBLE);
                defaultLayout3.setVisibility(View.GONE);
                break;
            case 5:
                imageView4.setImageBitmap(imageBitmap);
                picturePaths.put("picturePath4", path);
                if (editMode && accountData != null) {
                    accountData.bankbookImagePath = picturePaths.get("picturePath4");
                }
                deleteButton4.setVisibility(View.VISIBLE);
                imageLayout4.setVisibility(View.VISIBLE);
                defaultLayout4.setVisibility(View.GONE);
                break;
            case 6:
                imageView5.setImageBitmap(imageBitmap);
                picturePaths.put("picturePath5", path);
                if (editMode && accountData != null) {
                    accountData.statementImage = picturePaths.get("picturePath5");
                }
                deleteButton5.setVisibility(View.VISIBLE);
                imageLayout5.setVisibility(View.VISIBLE);
                defaultLayout5.setVisibility(View.GONE);
                break;
            default:
                return;
        }
    }

    /**
     * Background job that turns the slot files into base64 strings on accountData, then confirms
     * the save to the user, refreshes the screen that opened this one and closes this fragment.
     */
    protected class SaveDocumentsTask extends BaseApiTask {

        protected SaveDocumentsTask(Context context, TaskCallback callback) {
            super(context, callback);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Encodes the pictures as base64 strings
            if (!TextUtils.isEmpty(picturePaths.get("picturePath1"))) {
                // accountData must already exist, because this task never creates it. Slots 1 to 3
                // are encoded only when they hold a path, so an empty slot keeps any base64 string
                // accountData already had.
                accountData.base64Image1 = CommonHelper.fileToBase64(picturePaths.get("picturePath1"));
            }

            if (!TextUtils.isEmpty(picturePaths.get("picturePath2"))) {
                accountData.base64Image2 = CommonHelper.fileToBase64(picturePaths.get("picturePath2"));
            }
            if (!TextUtils.isEmpty(picturePaths.get("picturePath3"))) {
                accountData.base64Image3 = CommonHelper.fileToBase64(picturePaths.get("picturePath3"));
            }
            // Slots 4 and 5 are encoded without the emptiness check, so fileToBase64 receives
            // whatever picturePaths.get returns, which is null for an empty slot.
            accountData.base64Image4 = CommonHelper.fileToBase64(picturePaths.get("picturePath4"));
            accountData.base64Image5 = CommonHelper.fileToBase64(picturePaths.get("picturePath5"));

            return null;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");

            // Refresh the previous fragment.
            if (accountType.equals("B") || accountType.equals("I")) {
                if (accountType.equals("B")) {
                    refreshFragment("CreditAdditional");
                } else if (accountType.equals("I")) {
                    refreshFragment("Invest_Search");
                }
            } else {
                sendDataToFragment("QueryProgress", "UP1");
            }

            // close the current fragment
            mainActivity.goBack();
        }
    }

    // Deletes retired files and saves the current pictures
    public void submitApplication() {
        // Deletes old files
        ArrayList<String> newValues = new ArrayList<>(picturePaths.values());
        // newValues is a snapshot of the current slot paths, so a retired file that was later
        // picked again for a slot stays on disk.
        for (String file : pathsToDelete) {
            if (newValues.contains(file)) continue;
            File targetFile = new File(file);
            // Missing files are skipped and the result of delete is ignored. The list is cleared
            // afterwards either way, so a file that could not be deleted is not tried again.
            if (targetFile.exists()) targetFile.delete();
        }
        pathsToDelete.clear();

        // Every slot is copied over, so an empty slot sets the matching accountData path to null.
        if (accountData == null) accountData = new OpenAccountData();
        accountData.idFrontPath = picturePaths.get("picturePath1");
        accountData.idBackPath = picturePaths.get("picturePath2");
        accountData.healthCardPath = picturePaths.get("picturePath3");
        accountData.bankbookImagePath = picturePaths.get("picturePath4");
        accountData.statementImage = picturePaths.get("picturePath5");

        // Saves accountData for this customer, account type and open type. Success marks step 2 as
        // done, and failure changes nothing.
        new OpenAccountSaveTask(mainActivity, app, customerId, accountType, openType, accountData, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                // Open type C reports status 20, while H and J report 10, and each sets its own
                // step flag. Any other open type stores nothing but still moves the parent to step
                // 2.
                if (openType.equals("C")) {
                    submitOpenAccountBasic("20", accountType, openType);
                    store.putBoolean2("step_2", true);
                } else if (openType.equals("H")) {
                    submitOpenAccountBasic("10", accountType, openType);
                    store.putBoolean2("subbroker_g_step_2", true);
                } else if (openType.equals("J")) {
                    submitOpenAccountBasic("10", accountType, openType);
                    store.putBoolean2("bidirection_g_step_2", true);
                }

                if (parentCallback != null) {
                    parentCallback.setStep(2);
                }
            }

            // On failure the step flags and the parent's step stay as they were.
            @Override
            public void onFailure(Object result) {
            }
        }).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the picker helper
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the slot 5 checkbox is handled here, and any toggle enables the confirm button.
        // setChecked in onCreateView also ends up here, because the listener is registered first.
        if (buttonView == path5CheckBox) {
            setButtonEnabled(confirmButton, true);
            if (isChecked) {
                // Disabling the empty slot's tap target keeps the picker from opening for slot 5
                // while the box is checked.
                defaultLayout5.setEnabled(false);

                imageLayout5.setVisibility(View.GONE);
                defaultLayout5.setVisibility(View.VISIBLE);
                deleteButton5.setVisibility(View.GONE);

                // The path is dropped without retirePicture, so the file never enters
                // pathsToDelete and submitApplication leaves it on disk.
                picturePaths.remove("picturePath5");
            } else {
                defaultLayout5.setEnabled(true);

                // Checking always removes picturePath5, so unchecking right after a check lands in
                // the else branch and shows the empty slot again.
                if (!TextUtils.isEmpty(picturePaths.get("picturePath5"))) {
                    imageLayout5.setVisibility(View.VISIBLE);
                    deleteButton5.setVisibility(View.VISIBLE);
                } else {
                    defaultLayout5.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Only the five delete buttons have cases here; any other id leaves everything unchanged.
        // Each case retires the slot's path, clears the thumbnail and shows the empty slot again.
        switch (view.getId()) {
            case R.id.button_delete01:
                retirePicture("picturePath1");

                imageView1.setImageBitmap(null);

                deleteButton1.setVisibility(View.GONE);
                imageLayout1.setVisibility(View.GONE);
                defaultLayout1.setVisibility(View.VISIBLE);

                break;
            case R.id.button_delete02:
                retirePicture("picturePath2");

                imageView2.setImageBitmap(null);

                deleteButton2.setVisibility(View.GONE);
                imageLayout2.setVisibility(View.GONE);
                defaultLayout2.setVisibility(View.VISIBLE);

                break;
            case R.id.button_delete03:
                retirePicture("picturePath3");

                imageView3.setImageBitmap(null);

                deleteButton3.setVisibility(View.GONE);
                imageLayout3.setVisibility(View.GONE);
                defaultLayout3.setVisibility(View.VISIBLE);

                break;
            case R.id.button_delete04:
                retirePicture("picturePath4");

                imageView4.setImageBitmap(null);

                deleteButton4.setVisibility(View.GONE);
                imageLayout4.setVisibility(View.GONE);
                defaultLayout4.setVisibility(View.VISIBLE);

                break;
            case R.id.button_delete05:
                retirePicture("picturePath5");
                // Unlike slots 1 to 4, deleting slot 5 also re-enables the confirm button, the
                // same as toggling the checkbox does.
                setButtonEnabled(confirmButton, true);

                imageView5.setImageBitmap(null);

                deleteButton5.setVisibility(View.GONE);
                imageLayout5.setVisibility(View.GONE);
                defaultLayout5.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The collections are created here, before onCreateView, the loaders and any picker
        // callback use them.
        pendingPaths = new ArrayList<>();
        picturePaths = new Hashtable<>();
        pathsToDelete = new ArrayList<>();
        // The cast expects this fragment to be nested inside a BaseOpenFragment. With no parent
        // fragment the value is null, which submitApplication checks before calling setStep.
        parentCallback = (BaseOpenFragment) getParentFragment();
        userGroup = UserGroup.getInstance();

        spinnerHelper = new DropdownHelper(mainActivity, app.getPrefs());

        if (getArguments() != null) {
            // getSerializable only checks that the key is present; the value itself is read with
            // getString.
            if (getArguments().getSerializable("AccountType") != null) {
                accountType = getArguments().getString("AccountType");
            }

            if (getArguments().getSerializable("openType") != null) {
                openType = getArguments().getString("openType");
            }
        }

        imagePicker = new PhotoPickerHelper(this);
        // Each picker result carries the request code of the tap target that started it, and
        // showPicture uses that code to choose the slot.
        imagePicker.setCallback(new PhotoPickerHelper.PhotoCallback() {
            @Override
            public void onImageSelected(String path, int requestCode) {
                showPicture(path, requestCode);
                setButtonEnabled(confirmButton, true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Select the content layout
        View view = inflater.inflate(R.layout.fragment_new_documents2, container, false);
        deleteButton1 = view.findViewById(R.id.button_delete01);
        deleteButton2 = view.findViewById(R.id.button_delete02);
        deleteButton3 = view.findViewById(R.id.button_delete03);
        deleteButton4 = view.findViewById(R.id.button_delete04);
        deleteButton5 = view.findViewById(R.id.button_delete05);
        confirmButton = view.findViewById(R.id.button_confirm);
        imageView1 = view.findViewById(R.id.image_01);
        imageView2 = view.findViewById(R.id.image_02);
        imageView3 = view.findViewById(R.id.image_03);
        imageView4 = view.findViewById(R.id.image_04);
        imageView5 = view.findViewById(R.id.image_05);

        path5CheckBox = view.findViewById(R.id.checkbox_path5);
        // The listener is attached before the auto-check further down, so that programmatic
        // setChecked also runs onCheckedChanged.
        path5CheckBox.setOnCheckedChangeListener(this);

        sectionLayout3 = view.findViewById(R.id.relativeLayout3);
        sectionLayout5 = view.findViewById(R.id.relativeLayout5);
        sectionContainer = view.findViewById(R.id.linearlayout5);
        hintText = view.findViewById(R.id.textview3);
        imageLayout1 = view.findViewById(R.id.relativeLayou_image1);
        defaultLayout1 = view.findViewById(R.id.relativeLayou_defult1);
        imageLayout2 = view.findViewById(R.id.relativeLayou_image2);
        defaultLayout2 = view.findViewById(R.id.relativeLayou_defult2);
        imageLayout3 = view.findViewById(R.id.relativeLayou_image3);
        defaultLayout3 = view.findViewById(R.id.relativeLayou_defult3);
        imageLayout4 = view.findViewById(R.id.relativeLayou_image4);
        defaultLayout4 = view.findViewById(R.id.relativeLayou_defult4);
        imageLayout5 = view.findViewById(R.id.relativeLayou_image5);
        defaultLayout5 = view.findViewById(R.id.relativeLayou_defult5);

        countrySpinner = view.findViewById(R.id.spinner_country);

        // The codes given here must match the showPicture switch: 2 is slot 1 and so on up to 6
        // for slot 5.
        defaultLayout1.setOnClickListener(imagePicker.createTipClickListener(2));
        defaultLayout2.setOnClickListener(imagePicker.createTipClickListener(3));
        defaultLayout3.setOnClickListener(imagePicker.createTipClickListener(4));
        defaultLayout4.setOnClickListener(imagePicker.createTipClickListener(5));
        defaultLayout5.setOnClickListener(imagePicker.createTipClickListener(6));

        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        deleteButton4.setOnClickListener(this);
        deleteButton5.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // In edit mode the confirm button starts disabled. A new photo, the checkbox or the slot 5
        // delete enables it.
        if (editMode) {
            confirmButton.setText("儲存");
            setButtonEnabled(confirmButton, false);
        }

        // A stored path is used first. Otherwise saveBase64Image writes the base64 copy to a file,
        // and that file's path fills the slot, so picturePaths holds file paths in both cases.
        if (accountData != null) {
            // loads document 1
            if (!TextUtils.isEmpty(accountData.idFrontPath)) {
                showPicture(accountData.idFrontPath, 2);
            } else if (!TextUtils.isEmpty(accountData.base64Image1)) {
                showPicture(CommonHelper.saveBase64Image(mainActivity, accountData.base64Image1), 2);
            }

            // loads document 2
            if (!TextUtils.isEmpty(accountData.idBackPath)) {
                showPicture(accountData.idBackPath, 3);
            } else if (!TextUtils.isEmpty(accountData.base64Image2)) {
                showPicture(CommonHelper.saveBase64Image(mainActivity, accountData.base64Image2), 3);
            }

            // loads document 3
            if (!TextUtils.isEmpty(accountData.healthCardPath)) {
                showPicture(accountData.healthCardPath, 4);
            } else if (!TextUtils.isEmpty(accountData.base64Image3)) {
                showPicture(CommonHelper.saveBase64Image(mainActivity, accountData.base64Image3), 4);
            }

            // loads document 4
            if (!TextUtils.isEmpty(accountData.bankbookImagePath)) {
                showPicture(accountData.bankbookImagePath, 5);
            } else if (!TextUtils.isEmpty(accountData.base64Image4)) {
                showPicture(CommonHelper.saveBase64Image(mainActivity, accountData.base64Image4), 5);
            }

            // loads document 5
            if (!TextUtils.isEmpty(accountData.statementImage)) {
                showPicture(accountData.statementImage, 6);
            } else if (!TextUtils.isEmpty(accountData.base64Image5)) {
                showPicture(CommonHelper.saveBase64Image(mainActivity, accountData.base64Image5), 6);
            }
        }

        if (accountData != null) {

            // Determines if the checkbox for path 5 should be checked
            if (!TextUtils.isEmpty(accountData.idFrontPath) && !TextUtils.isEmpty(accountData.idBackPath)
                    && !TextUtils.isEmpty(accountData.healthCardPath) && TextUtils.isEmpty(accountData.statementImage)) {
                // Slots 1 to 3 filled with no statement path counts as slot 5 being opted out.
                // Because the listener is already set, this call also enables the confirm button
                // (even in edit mode) and removes picturePath5, even when it was just loaded from
                // base64Image5.
                path5CheckBox.setChecked(true);
            }
        }

        // load country selection
        spinnerHelper.setupSpinnerFromRes(countrySpinner, R.array.list_country_CAL, "請選擇您的國別");

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the picker's request code is handled. A grant opens the gallery with that same
        // code, and a denial or an empty result shows a toast.
        if (requestCode == PhotoPickerHelper.Companion.getRequestCode()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.openGallery(requestCode);
            } else {
                ToastUtils.showToast(mainActivity, "無法取得讀取權限");
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every activity started from this fragment also gets its request code as the extra
        // requestCode, so the receiving side can read it.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    // Handler to manage completion callbacks
    protected BaseApiTask.TaskCallback uploadCallback = new BaseApiTask.TaskCallback() {

        @Override
        public void onSuccess(Object result) {
            // Continues the chain: after the last file, submitApplication runs; otherwise
            // uploadIndex moves on and the next file gets its own OcrRecognizeTask that reports
            // back here. pendingPaths must hold at least one path, and the first task must be
            // started with uploadIndex at 0 and this callback.
            if (uploadIndex == pendingPaths.size() - 1) {
                submitApplication();
            } else {
                uploadIndex += 1;
                OcrRecognizeTask ocrRecognizeTask = new OcrRecognizeTask(mainActivity, app, uploadCallback);
                ocrRecognizeTask.execute(pendingPaths.get(uploadIndex));
            }
        }

        // The remaining paths are skipped, but the photos already in the slots are still saved
        // through submitApplication.
        @Override
        public void onFailure(Object result) {
            // Stop processing the remaining files on error
            submitApplication();
        }
    };
}
