/*
 * Lets the user photograph up to five document pictures in numbered slots, shows a thumbnail of
 * each, and passes the paths on. onCreate picks the account type and open type, then takes
 * existing data from the arguments or saved state (edit mode) or else from the local database, and
 * onCreateView fills the slots from that data. Camera buttons start Camera_Activity with request
 * codes 2 to 6, and onActivityResult hands the returned path to displayPicture, which records it
 * in picturePaths. Confirm either Base64-encodes the pictures into the passed data in edit mode,
 * or runs OCR one slot at a time before uploadDocuments saves the paths and moves the parent to
 * step 2.
 */
package app.account.documents;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.Field;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.credit.CreditOpenStepFragment;
import app.account.task.BaseApiTask;
import app.account.task.CreditPictureSaveTask;
import app.account.task.OcrRecognizeTask;
import app.account.task.OpenAccountSaveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts as its own click, check-change and task callback, so onSuccess here is reached both by the
 * OCR chain and by any task constructed with this as callback; the save tasks use anonymous
 * callbacks instead.
 */
public class DocumentUploadFragment extends BaseFragment implements View.OnClickListener, BaseApiTask.TaskCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * Position in pendingPaths of the picture whose OCR task is running; onSuccess compares it
     * with the last position to decide whether to start the next task or show the result dialog.
     */
    private int currentIndex = 0;
    /**
     * True only when the data arrived through the arguments or the saved state; data read by
     * loadAccountData leaves it false. It switches confirm to the save path, relabels the button,
     * and makes displayPicture write each new path back to openAccountData.
     */
    private boolean hasExistingData = false;

    /**
     * Each slot has a photo layout, shown with its delete button once a picture is set, and a
     * placeholder layout shown while the slot is empty; the two are toggled as a pair.
     */
    private RelativeLayout photoLayout1;
    private RelativeLayout placeholderLayout1;
    private RelativeLayout photoLayout2;
    private RelativeLayout placeholderLayout2;
    private RelativeLayout photoLayout3;
    private RelativeLayout placeholderLayout3;
    private RelativeLayout photoLayout4;
    private RelativeLayout placeholderLayout4;
    private RelativeLayout photoLayout5;
    private RelativeLayout placeholderLayout5;

    private UserGroup userGroup;
    private BaseOpenFragment parentCallback;

    /**
     * Set only by loadAccountData: the stored secure id (or "N/A") for types A, F and I, or the
     * group name for type B. The save tasks receive it as the record key.
     */
    private String recordId;
    /**
     * Name of the secure-store entry holding the record id; chosen in onCreate from accountType
     * and openType and left null for type B or for an F open type other than C and G.
     */
    private String accountIdKey;
    private String accountType = "A";
    private String openType = "C";

    /**
     * Paths queued for OCR, filled from slots 1 and 2 on each confirm; cleared first so a second
     * confirm does not append to the first run.
     */
    private ArrayList<String> pendingPaths;
    /**
     * Paths removed from a slot but not yet deleted from disk; uploadDocuments deletes them unless
     * the path is still in use in some slot.
     */
    private ArrayList<String> pathsToDelete;
    /**
     * Current picture path per slot, keyed "picturePath1" to "picturePath5"; an absent key means
     * the slot is empty. Confirm's checks and both save paths read from it.
     */
    private Hashtable<String, String> picturePaths;
    /**
     * Document data being edited or collected; may stay null when neither the arguments, the saved
     * state nor the database supplies it, and uploadDocuments then creates it.
     */
    private OpenAccountData openAccountData;

    private Button cameraButton1;
    private Button cameraButton2;
    private Button cameraButton3;
    private Button cameraButton4;
    private Button cameraButton5;
    private Button deleteButton1;
    private Button deleteButton2;
    private Button deleteButton3;
    private Button deleteButton4;
    private Button deleteButton5;
    private Button confirmButton;

    private ImageView previewImage1;
    private ImageView previewImage2;
    private ImageView previewImage3;
    private ImageView previewImage4;
    private ImageView previewImage5;

    /**
     * When checked, slot 5 is hidden and confirm no longer needs a slot 5 picture.
     */
    private CheckBox path5Checkbox;
    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingPaths = new ArrayList<String>();
        picturePaths = new Hashtable<String, String>();
        pathsToDelete = new ArrayList<String>();
        // Cast to BaseOpenFragment, so this fragment expects to be hosted as a child of one; a
        // null parent stays null and is checked before setStep.
        parentCallback = (BaseOpenFragment) getParentFragment();
        userGroup = UserGroup.getInstance();

        // Arguments override the defaults "A" and "C"; the saved state, read next, overrides both
        // so a recreated fragment keeps its type after the arguments are cleared below.
        if (getArguments() != null) {
            if (getArguments().getSerializable("AccountType") != null) {
                accountType = getArguments().getString("AccountType");
            }
            if (getArguments().getSerializable("openType") != null) {
                openType = getArguments().getString("openType");
            }
        }
        if (savedInstanceState != null) {
            accountType = savedInstanceState.getString("AccountType", accountType);
            openType = savedInstanceState.getString("openType", openType);
        }

        // The id key must be chosen after both sources are read. Example: accountType "F" with
        // openType "G" selects "future_g_is_opening_id".
        if (accountType.equals("A")) {
            accountIdKey = "is_opening_id";
        } else if (accountType.equals("F")) {
            if (TextUtils.equals(openType,"C")) {
                accountIdKey = "future_is_opening_id";
            } else if (openType.equals("G")) {
                accountIdKey = "future_g_is_opening_id";
            }
        } else if (accountType.equals("I")) {
            accountIdKey = "invest_g_is_opening_id";
        }

        // The data source decides edit mode: arguments first, then saved state, and only when
        // neither carries "UserData" is the record read from the database, in which case
        // hasExistingData stays false.
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            openAccountData = getArguments().getParcelable("UserData");
            hasExistingData = true;
            if (accountType.equals("A")) {
                mainActivity.logAnalyticsEvent("證券_補件_上傳證件");
            } else if (accountType.equals("F")) {
                mainActivity.logAnalyticsEvent((openType.equals("C")? "期貨":"期貨加開") + "_補件_上傳證件");
            } else if (accountType.equals("B")) {
                mainActivity.logAnalyticsEvent("信用三合一_補件_證件與其他證明");
            } else if (accountType.equals("I")) {
                mainActivity.logAnalyticsEvent("投顧_補件_上傳證件");
            }
        } else if (savedInstanceState != null && savedInstanceState.getParcelable("UserData") != null) {
            openAccountData = savedInstanceState.getParcelable("UserData");
            hasExistingData = true;
        } else {
            loadAccountData();
        }
        // Clearing the arguments keeps a later recreation from re-entering edit mode from them;
        // from then on only onSaveInstanceState carries "UserData".
        if (getArguments() != null) {
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle data) {
        View thisLayout = layoutInflater.inflate(R.layout.fragment_new_documents, viewGroup, false);
        titleText = thisLayout.findViewById(R.id.textview2_2);
        // Type B sets no title here and leaves titleText as the layout has it.
        if (accountType.equals("A")) {
            setTitle("證券線上開戶");
            titleText.setVisibility(View.GONE);
        } else if (accountType.equals("F")) {
            setTitle("期貨線上開戶");
            titleText.setVisibility(View.GONE);
        } else if (accountType.equals("I")) {
            setTitle("投顧會員開戶");
            titleText.setVisibility(View.VISIBLE);
        }

        cameraButton1 = thisLayout.findViewById(R.id.button_camera01);
        cameraButton2 = thisLayout.findViewById(R.id.button_camera02);
        cameraButton3 = thisLayout.findViewById(R.id.button_camera03);
        cameraButton4 = thisLayout.findViewById(R.id.button_camera04);
        cameraButton5 = thisLayout.findViewById(R.id.button_camera05);
        deleteButton1 = thisLayout.findViewById(R.id.button_delete01);
        deleteButton2 = thisLayout.findViewById(R.id.button_delete02);
        deleteButton3 = thisLayout.findViewById(R.id.button_delete03);
        deleteButton4 = thisLayout.findViewById(R.id.button_delete04);
        deleteButton5 = thisLayout.findViewById(R.id.button_delete05);
        confirmButton = thisLayout.findViewById(R.id.button_confirm);

        previewImage1 = thisLayout.findViewById(R.id.image_01);
        previewImage2 = thisLayout.findViewById(R.id.image_02);
        previewImage3 = thisLayout.findViewById(R.id.image_03);
        previewImage4 = thisLayout.findViewById(R.id.image_04);
        previewImage5 = thisLayout.findViewById(R.id.image_05);
        path5Checkbox = thisLayout.findViewById(R.id.checkbox_path5);
        path5Checkbox.setOnCheckedChangeListener(this);

        photoLayout1 = thisLayout.findViewById(R.id.relativeLayou_image1);
        placeholderLayout1 = thisLayout.findViewById(R.id.relativeLayou_defult1);
        photoLayout2 = thisLayout.findViewById(R.id.relativeLayou_image2);
        placeholderLayout2 = thisLayout.findViewById(R.id.relativeLayou_defult2);
        photoLayout3 = thisLayout.findViewById(R.id.relativeLayou_image3);
        placeholderLayout3 = thisLayout.findViewById(R.id.relativeLayou_defult3);
        photoLayout4 = thisLayout.findViewById(R.id.relativeLayou_image4);
        placeholderLayout4 = thisLayout.findViewById(R.id.relativeLayou_defult4);
        photoLayout5 = thisLayout.findViewById(R.id.relativeLayou_image5);
        placeholderLayout5 = thisLayout.findViewById(R.id.relativeLayou_defult5);
        cameraButton1.setOnClickListener(this);
        cameraButton2.setOnClickListener(this);
        cameraButton3.setOnClickListener(this);
        cameraButton4.setOnClickListener(this);
        cameraButton5.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        deleteButton3.setOnClickListener(this);
        deleteButton4.setOnClickListener(this);
        deleteButton5.setOnClickListener(this);
        // In edit mode confirm starts disabled and is enabled by a new picture, a slot 5 delete or
        // a checkbox change.
        if (hasExistingData) {
            confirmButton.setText("儲存");
            if (accountType.equals("A")) {
                thisLayout.findViewById(R.id.relativeLayout4).setVisibility(View.VISIBLE);
            }
            setButtonEnabled(confirmButton, false);
        }
        // Slots are filled from stored file paths when present, otherwise from Base64 data written
        // out to a file by CommonHelper.saveBase64Image; the numbers passed are the camera request
        // codes of slots 1 to 5.
        if (openAccountData != null) {
            String savedPath = "";
            if (!TextUtils.isEmpty(openAccountData.idFrontPath)) {
                savedPath = openAccountData.idFrontPath;
                displayPicture(savedPath, 2);
            } else if (!TextUtils.isEmpty(openAccountData.picture1Base64)) {
                savedPath = CommonHelper.saveBase64Image(mainActivity, openAccountData.picture1Base64);
                displayPicture(savedPath, 2);
            }

            if (!TextUtils.isEmpty(openAccountData.idBackPath)) {
                savedPath = openAccountData.idBackPath;
                displayPicture(savedPath, 3);
            } else if (!TextUtils.isEmpty(openAccountData.picture2Base64)) {
                savedPath = CommonHelper.saveBase64Image(mainActivity, openAccountData.picture2Base64);
                displayPicture(savedPath, 3);
            }

            if (!TextUtils.isEmpty(openAccountData.healthCardPath)) {
                savedPath = openAccountData.healthCardPath;
                displayPicture(savedPath, 4);
            } else if (!TextUtils.isEmpty(openAccountData.picture3Base64)) {
                savedPath = CommonHelper.saveBase64Image(mainActivity, openAccountData.picture3Base64);
                displayPicture(savedPath, 4);
            }

            if (!TextUtils.isEmpty(openAccountData.bankbookImagePath)) {
                savedPath = openAccountData.bankbookImagePath;
                displayPicture(savedPath, 5);
            } else if (!TextUtils.isEmpty(openAccountData.picture4Base64)) {
                savedPath = CommonHelper.saveBase64Image(mainActivity, openAccountData.picture4Base64);
                displayPicture(savedPath, 5);
            }

            if (!TextUtils.isEmpty(openAccountData.statementImage)) {
                savedPath = openAccountData.statementImage;
                displayPicture(savedPath, 6);
            } else if (!TextUtils.isEmpty(openAccountData.picture5Base64)) {
                savedPath = CommonHelper.saveBase64Image(mainActivity, openAccountData.picture5Base64);
                displayPicture(savedPath, 6);
            }
        }
        // Checks the slot 5 box when slots 1 to 3 have paths but no statement picture is stored.
        // Because the listener is already set, this also enables confirm, even in edit mode where
        // it was just disabled.
        if (openAccountData != null &&
                !TextUtils.isEmpty(openAccountData.idFrontPath) &&
                !TextUtils.isEmpty(openAccountData.idBackPath) &&
                !TextUtils.isEmpty(openAccountData.healthCardPath) &&
                TextUtils.isEmpty(openAccountData.statementImage)) {
            path5Checkbox.setChecked(true);
        }
        return thisLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("AccountType", accountType);
        outState.putString("openType", openType);
        if (hasExistingData) {
            outState.putParcelable("UserData", openAccountData);
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        String path = (data != null) ? data.getStringExtra("PATH") : null;
        if (responseCode == Activity.RESULT_OK && path != null) {
            displayPicture(path, requestCode);
            setButtonEnabled(confirmButton, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        if (compoundButton == path5Checkbox) {
            setButtonEnabled(confirmButton, true);
            if (state) {
                photoLayout5.setVisibility(View.GONE);
                placeholderLayout5.setVisibility(View.GONE);
                deleteButton5.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(picturePaths.get("picturePath5"))) {
                    photoLayout5.setVisibility(View.VISIBLE);
                    deleteButton5.setVisibility(View.VISIBLE);
                } else {
                    placeholderLayout5.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Camera cases set the intent and request code and break to the shared
        // startActivityForResult call below; every other case returns inside the switch.
        int requestCode = 0;
        switch (view.getId()) {
            case R.id.button_confirm:
                // Slots 1 to 3 are always required, slot 5 is required unless its box is checked,
                // and slot 4 is optional.
                if (!TextUtils.isEmpty(picturePaths.get("picturePath1")) &&
                        !TextUtils.isEmpty(picturePaths.get("picturePath2")) &&
                        !TextUtils.isEmpty(picturePaths.get("picturePath3"))) {
                    if (path5Checkbox.isChecked() ||
                            !TextUtils.isEmpty(picturePaths.get("picturePath5"))) {
                        if (hasExistingData) {
                            saveDocuments();
                        } else {
                            // 按下確認按鈕，將之前的OCR結果清空
                            app.getPrefs().clearPersonalInfo();
                            // 期貨G類型與投顧略過OCR辨識
                            if ((accountType.equals("F") &&
                                    openType.equals("G")) ||
                                    accountType.equals("I")) {
                                uploadDocuments();
                            } else {
                                // 開始OCR辨識
                                currentIndex = 0;
                                // Only slots 1 and 2 are queued for OCR; both are non-empty here
                                // because the check above demands it, so the queue holds two paths
                                // and onSuccess runs once per path.
                                pendingPaths.clear();
                                if (!TextUtils.isEmpty(picturePaths.get("picturePath1"))) {
                                    pendingPaths.add(picturePaths.get("picturePath1"));
                                }
                                if (!TextUtils.isEmpty(picturePaths.get("picturePath2"))) {
                                    pendingPaths.add(picturePaths.get("picturePath2"));
                                }
                                if (pendingPaths.size() > 0) {
                                    new OcrRecognizeTask(mainActivity, app, this).execute(pendingPaths.get(currentIndex));
                                }
                            }
                        }
                    } else {
                        ToastUtils.showToast(mainActivity, "請拍攝對帳單");
                    }
                } else {
                    ToastUtils.showToast(mainActivity, "請拍攝必傳之證件照");
                }
                return;
            case R.id.button_camera01:
                intent = new Intent(mainActivity, Camera_Activity.class);
                requestCode = 2;
                break;
            case R.id.button_camera02:
                intent = new Intent(mainActivity, Camera_Activity.class);
                requestCode = 3;
                break;
            case R.id.button_camera03:
                intent = new Intent(mainActivity, Camera_Activity.class);
                requestCode = 4;
                break;
            case R.id.button_camera04:
                intent = new Intent(mainActivity, Camera_Activity.class);
                requestCode = 5;
                break;
            case R.id.button_camera05:
                intent = new Intent(mainActivity, Camera_Activity.class);
                requestCode = 6;
                break;
            case R.id.button_delete01:
                // Deleting only queues the file for removal through discardPicture and resets the
                // slot's views; the file stays on disk until uploadDocuments. Only the slot 5
                // delete also enables confirm.
                discardPicture("picturePath1");
                previewImage1.setImageBitmap(null);
                deleteButton1.setVisibility(View.GONE);
                photoLayout1.setVisibility(View.GONE);
                placeholderLayout1.setVisibility(View.VISIBLE);
                return;
            case R.id.button_delete02:
                discardPicture("picturePath2");
                previewImage2.setImageBitmap(null);
                deleteButton2.setVisibility(View.GONE);
                photoLayout2.setVisibility(View.GONE);
                placeholderLayout2.setVisibility(View.VISIBLE);
                return;
            case R.id.button_delete03:
                discardPicture("picturePath3");
                previewImage3.setImageBitmap(null);
                deleteButton3.setVisibility(View.GONE);
                photoLayout3.setVisibility(View.GONE);
                placeholderLayout3.setVisibility(View.VISIBLE);
                return;
            case R.id.button_delete04:
                discardPicture("picturePath4");
                previewImage4.setImageBitmap(null);
                deleteButton4.setVisibility(View.GONE);
                photoLayout4.setVisibility(View.GONE);
                placeholderLayout4.setVisibility(View.VISIBLE);
                return;
            case R.id.button_delete05:
                discardPicture("picturePath5");
                setButtonEnabled(confirmButton, true);
                previewImage5.setImageBitmap(null);
                deleteButton5.setVisibility(View.GONE);
                photoLayout5.setVisibility(View.GONE);
                placeholderLayout5.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSuccess(Object obj) {
        if (currentIndex == pendingPaths.size() - 1) {
            // 全部OCR辨識完畢
            if (!TextUtils.isEmpty(app.getPrefs().buildIdInfoText())) {
                AppDialogs.showTwoButtonDialog(mainActivity,
                        "OCR辨識結果", "辨識結果若正確請確認，不正確可取消重新拍攝\n\n" + app.getPrefs().buildIdInfoText(),
                        "確認", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadDocuments();
                                dialog.dismiss();
                            }
                        }, null, true, false);
            } else {
                AppDialogs.showTwoButtonDialog(mainActivity,
                        "OCR辨識結果", "辨識失敗，取消重拍 或者 強制確認",
                        "確認", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadDocuments();
                                dialog.dismiss();
                            }
                        }, null, true, true);
            }
        } else {
            // 尚有OCR的處理中
            currentIndex++;
            new OcrRecognizeTask(getActivity(), app, this).execute(pendingPaths.get(currentIndex));
        }
    }

    @Override
    public void onFailure(Object obj) {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the file at a reduced size for the thumbnail. The first pass reads only the bounds;
     * the loop then halves width and height alternately and counts halvings until either drops
     * below 70. Example: 1000x800 gives 500x400 (scale 2), 250x200 (3), 125x100 (4), then width 62
     * stops it, so inSampleSize is 4. A file that cannot be decoded has outWidth -1, which halves
     * to 0, so scale stays 1 and the decoded bitmap is null, yet the path is still stored.
     */
    private void displayPicture(String path, int index) {
        int scales = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        while (true) {
            imageWidth /= 2;
            if (imageWidth < 70) {
                break;
            }
            imageHeight /= 2;
            if (imageHeight < 70) {
                break;
            }
            scales++;
        }
        BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = scales;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts2);
        // The index is the camera request code, 2 to 6 for slots 1 to 5. Any other value still
        // decodes the file but fills no slot. In edit mode the path is also written back to
        // openAccountData, so later checks of its slot paths see Base64-restored slots too.
        switch (index) {
            case 2:
                previewImage1.setImageBitmap(bitmap);
                picturePaths.put("picturePath1", path);
                if (hasExistingData && openAccountData != null) {
                    openAccountData.idFrontPath = picturePaths.get("picturePath1");
                }
                deleteButton1.setVisibility(View.VISIBLE);
                photoLayout1.setVisibility(View.VISIBLE);
                placeholderLayout1.setVisibility(View.GONE);
                break;
            case 3:
                previewImage2.setImageBitmap(bitmap);
                picturePaths.put("picturePath2", path);
                if (hasExistingData && openAccountData != null) {
                    openAccountData.idBackPath = picturePaths.get("picturePath2");
                }
                deleteButton2.setVisibility(View.VISIBLE);
                photoLayout2.setVisibility(View.VISIBLE);
                placeholderLayout2.setVisibility(View.GONE);
                break;
            case 4:
                previewImage3.setImageBitmap(bitmap);
                picturePaths.put("picturePath3", path);
                if (hasExistingData && openAccountData != null) {
                    openAccountData.healthCardPath = picturePaths.get("picturePath3");
                }
                deleteButton3.setVisibility(View.VISIBLE);
                photoLayout3.setVisibility(View.VISIBLE);
                placeholderLayout3.setVisibility(View.GONE);
                break;
            case 5:
                previewImage4.setImageBitmap(bitmap);
                picturePaths.put("picturePath4", path);
                if (hasExistingData && openAccountData != null) {
                    openAccountData.bankbookImagePath = picturePaths.get("picturePath4");
                }
                deleteButton4.setVisibility(View.VISIBLE);
                photoLayout4.setVisibility(View.VISIBLE);
                placeholderLayout4.setVisibility(View.GONE);
                break;
            case 6:
                previewImage5.setImageBitmap(bitmap);
                picturePaths.put("picturePath5", path);
                if (hasExistingData && openAccountData != null) {
                    openAccountData.statementImage = picturePaths.get("picturePath5");
                }
                deleteButton5.setVisibility(View.VISIBLE);
                photoLayout5.setVisibility(View.VISIBLE);
                placeholderLayout5.setVisibility(View.GONE);
                break;
        }
    }


    private void loadAccountData() {
        Field[] fields;
        if (accountType.equals("A") || accountType.equals("F") || accountType.equals("I")) {
            // An empty stored id becomes "N/A", so the search runs with that id and the result
            // rests on its success flag.
            recordId = !TextUtils.isEmpty(store.getSecureString(accountIdKey)) ? store.getSecureString(accountIdKey) : "N/A";
            BaseModel modelData = new MODEL_DATA();
            boolean success = dbHelper.searchByID(modelData, recordId, accountType, openType);
            if (success && !TextUtils.isEmpty(modelData.fields[22].value)) {
                openAccountData = new OpenAccountData();
                openAccountData.recordId = recordId;
                fields = modelData.fields;
                openAccountData.idFrontPath = fields[22].value;
                openAccountData.idBackPath = fields[23].value;
                openAccountData.healthCardPath = fields[24].value;
                openAccountData.bankbookImagePath = fields[25].value;
                openAccountData.statementImage = fields[44].value;
            }
        } else if (accountType.equals("B")) {
            recordId = userGroup.getGroupName();
            BaseModel modelData = new MODEL_CREDIT_DATA();
            boolean success = dbHelper.searchByID(modelData, recordId);
            if (success && (!TextUtils.isEmpty(modelData.fields[4].value) ||
                    !TextUtils.isEmpty(modelData.fields[5].value) ||
                    !TextUtils.isEmpty(modelData.fields[6].value))) {
                openAccountData = new OpenAccountData();
                openAccountData.recordId = recordId;
                fields = modelData.fields;
                openAccountData.idFrontPath = fields[4].value;
                openAccountData.idBackPath = fields[5].value;
                openAccountData.healthCardPath = fields[6].value;
                openAccountData.statementImage = fields[10].value;
            }
        }
    }

    private void saveDocuments() {
        // Runs with a null callback; the task's own onPostExecute shows the toast and navigates
        // away.
        new SaveDocumentsTask(mainActivity, null).execute();
    }

    /**
     * First deletes discarded files that no slot still uses, so a path removed and then chosen
     * again is kept. Type B then saves picturePaths through CreditPictureSaveTask; the other types
     * copy all five slot paths into openAccountData, nulls for empty slots included, and save it
     * through OpenAccountSaveTask. Both success callbacks move the parent to step 2.
     */
    private void uploadDocuments() {
        ArrayList<String> list = new ArrayList<String>(picturePaths.values());
        for (String path : pathsToDelete) {
            if (!list.contains(path)) {
                File tempFile = new File(path);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        pathsToDelete.clear();
        if (accountType.equals("B")) {
            new CreditPictureSaveTask(mainActivity, app, recordId, picturePaths, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // The cast assumes a type B parent is a CreditOpenStepFragment; a null parent
                    // skips the submission, and so does a missing row.
                    CreditOpenStepFragment fragment = (CreditOpenStepFragment) parentCallback;
                    if (fragment != null) {
                        Gson_QueryAccount_Row.Row row2 = fragment.getRow2();
                        if (row2 != null) {
                            submitRequestWithType("10", recordId, row2.getMobile1(), row2.getName(), fragment.getAccountType(), fragment.getOpenType());
                        }
                    }
                    if (parentCallback != null) {
                        parentCallback.setStep(2);
                    }
                }

                @Override
                public void onFailure(Object obj) {
                }
            }).execute();
        } else {
            if (openAccountData == null) {
                openAccountData = new OpenAccountData();
            }
            openAccountData.idFrontPath = picturePaths.get("picturePath1");
            openAccountData.idBackPath = picturePaths.get("picturePath2");
            openAccountData.healthCardPath = picturePaths.get("picturePath3");
            openAccountData.bankbookImagePath = picturePaths.get("picturePath4");
            openAccountData.statementImage = picturePaths.get("picturePath5");
            new OpenAccountSaveTask(mainActivity, app, recordId, accountType, openType, openAccountData, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object obj) {
                    submitOpenAccountBasic("20", accountType, openType);
                    if (parentCallback != null) {
                        parentCallback.setStep(2);
                    }
                }

                @Override
                public void onFailure(Object obj) {
                }
            }).execute();
        }
    }

    /**
     * Nothing happens when the slot has no key, so pressing delete on an empty slot queues
     * nothing.
     */
    private void discardPicture(String key) {
        if (picturePaths.containsKey(key)) {
            pathsToDelete.add(picturePaths.get(key));
            picturePaths.remove(key);
        }
    }

    /**
     * Enabled state and background are set together, blue when enabled and gray when disabled, so
     * the look always matches whether the button accepts clicks.
     */
    private void setButtonEnabled(Button button, boolean enabled) {
        int resId;
        if (enabled) {
            button.setEnabled(true);
            resId = R.drawable.button_blue_bg;
        } else {
            button.setEnabled(false);
            resId = R.drawable.button_gray_bg;
        }
        button.setBackgroundResource(resId);
    }

    /**
     * Edit-mode save: converts the slot pictures to Base64 inside openAccountData, which onCreate
     * or onSaveInstanceState supplied; the record itself is not written here.
     */
    private class SaveDocumentsTask extends BaseApiTask {

        private SaveDocumentsTask(Context ctx, TaskCallback callback) {
            super(ctx, callback);
        }

        @Override
        protected Object doInBackground(Object... objs) {
            // Slots 1 to 3 are converted only when they have a path, so an empty slot keeps the
            // Base64 data it already had.
            if (!TextUtils.isEmpty(picturePaths.get("picturePath1"))) {
                openAccountData.picture1Base64 = CommonHelper.fileToBase64(picturePaths.get("picturePath1"));
            }
            if (!TextUtils.isEmpty(picturePaths.get("picturePath2"))) {
                openAccountData.picture2Base64 = CommonHelper.fileToBase64(picturePaths.get("picturePath2"));
            }
            if (!TextUtils.isEmpty(picturePaths.get("picturePath3"))) {
                openAccountData.picture3Base64 = CommonHelper.fileToBase64(picturePaths.get("picturePath3"));
            }
            openAccountData.picture4Base64 = CommonHelper.fileToBase64(picturePaths.get("picturePath4"));
            openAccountData.picture5Base64 = CommonHelper.fileToBase64(picturePaths.get("picturePath5"));
            return null;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            if (accountType.equals("B")) {
                refreshFragment("CreditAdditional");
            }else if (accountType.equals("I")) {
                refreshFragment("Invest_Search");
            } else {
                refreshFragment("Search");
            }
            mainActivity.navigateToRoot();
        }
    }
}
