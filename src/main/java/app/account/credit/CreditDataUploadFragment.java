/*
 * Collects the credit-trading application step: a requested quota, a term code and optional
 * real-estate proof photos. It then either writes them to the local credit-data record or, when
 * opened with account data passed in from a query, keeps them as an in-memory draft on
 * accountData. onCreate chooses where accountData comes from (arguments or the local database),
 * onCreateView binds the views and ends with fillSavedData, and onActivityCreated registers a
 * parent refresh hook or locks fields by open type and may fetch already uploaded photos. Photo
 * slots live in MultiUploadLayout, keyed by frame_layout_ indexes, and joinValues flattens them
 * into the ordered comma-separated path string that is stored and compared. The confirm button
 * runs validateForm first, which also sets periodValue, used by both save paths.
 */
package app.account.credit;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.gson.Gson_PropertyPhoto;
import com.belvatra.CALOpen.gson.Gson_PropertyPhoto_Row;
import com.belvatra.CALOpen.gson.Gson_PropertyPhotos;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.MultiUploadLayout;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.PropertyPhotoTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CreditDataUploadFragment extends BaseFragment {

    /**
     * Taken from getParentFragment in onCreate, so this fragment must be hosted inside a
     * CreditOpenStepFragment.
     */
    private CreditOpenStepFragment parentFragment;
    private LinearLayout uploadLayout;
    private RadioButton realEstateButton;
    private EditText quotaEdit;
    private RadioGroup propertyGroup;
    private RadioGroup datelineGroup;
    private RadioButton halfYearButton;
    private RadioButton oneYearButton;
    private RadioButton oneHalfYearButton;
    private MultiUploadLayout multiUploadLayout;
    private UserGroup userGroup;
    /**
     * Stock holding value from the arguments, shown in units of 10,000 by onCreateView.
     */
    private int posValue = 0;
    private String periodValue;
    private OpenAccountData accountData;
    /**
     * True when account data came in through the arguments; it switches confirm to the draft-save
     * path and changes how quotas are formatted.
     */
    private boolean isPassingSearch = false;
    /**
     * Cleared by the photo sort comparator when a server file name has no numeric index, and
     * passed on to every later setPhotoWithIgnoreFlag call.
     */
    private boolean photoOrderValid = true;
    private boolean isOnlineOpen = false;

    private MODEL_CREDIT_DATA creditData;
    private String openType = "";
    private View rootView;
    /**
     * Remembers which request code asked for storage permission, so onRequestPermissionsResult can
     * reopen the gallery for the same slot.
     */
    private int galleryRequestCode = 0;

    // 選取股票時收合上傳區塊，選取不動產時展開上傳區塊
    private RadioGroup.OnCheckedChangeListener propertyCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The stock option needs no proof, so the area folds away, but slots already added are
            // kept.
            if (checkedId == R.id.radiobutton_stock) {
                AnimationHelper.collapse(uploadLayout);
            } else if (checkedId == R.id.radiobutton_real_estate) {
                // Adds a first slot before expanding, so calcUploadWidth is given the updated
                // count and the area has something to show.
                if (multiUploadLayout.getCurrentCount() == 0) {
                    multiUploadLayout.addItem();
                }
                AnimationHelper.expand(uploadLayout, calcUploadWidth(multiUploadLayout.getCurrentCount()));
            }
            // Hides the keyboard so the quota field stops taking input after a choice is made.
            mainActivity.hideKeyboard();
        }
    };

    // 依 frame_layout_ 索引排序後，以逗號串接圖檔路徑
    private String joinValues(LinkedHashMap<String, String> imageList) {
        // Starts empty so that no comma is written before the first path; a null map also gives
        // "".
        String value = "";
        if (imageList != null) {
            LinkedHashMap<String, String> map = sortByIndex(imageList);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(value)) {
                    value += ",";
                }
                // Example: {frame_layout_2=b.jpg, frame_layout_0=a.jpg} is sorted and gives
                // "a.jpg,b.jpg".
                value += entry.getValue();
            }
        }

        return value;
    }

    // 刷新不動產上傳按鈕上顯示張數
    private void refreshUploadButton() {
        if (multiUploadLayout.getCurrentCount() > 0) {
            // Shows the number of stored paths against the layout maximum, e.g. "(2 of 5)" when
            // two photos are set and five are allowed.
            realEstateButton.setText("上傳不動產證明圖檔(" + multiUploadLayout.getPhotoPaths().size() + " of " + multiUploadLayout.getMaxUploadCount() + ")");
        } else {
            realEstateButton.setText("上傳不動產證明圖檔");
            // The listener is detached while the check is cleared, so clearing does not run
            // propertyCheckListener; it is attached again right after.
            propertyGroup.setOnCheckedChangeListener(null);
            propertyGroup.clearCheck();
            propertyGroup.setOnCheckedChangeListener(propertyCheckListener);
        }
    }

    // 格式化額度；查詢資料進入且含小數點時換算為萬元
    private String formatQuota(String originalValue) {
        // Example: from a query, "3000000.00" becomes "300" (units of 10,000), while "300" keeps
        // its value because it has no dot.
        return formatAmount(originalValue, (isPassingSearch && originalValue.contains(".")));
    }

    private String formatAmount(String originalValue, boolean divideBy10Ks) {
        // The pattern drops trailing zeros, so "300.50" becomes "300.5" and "3000000.0" becomes
        // "3000000" before any division.
        DecimalFormat decimalFormat = new DecimalFormat("0.####");
        String formattedValue = decimalFormat.format(Double.parseDouble(originalValue));

        if (divideBy10Ks) {
            // Integer division rounds down: "3005000" gives 300.
            return String.valueOf(Integer.valueOf(formattedValue) / 10000);
        } else {
            return formattedValue;
        }
    }

    // 系統中有已經填寫過的資料
    private void fillSavedData() {
        // Reads accountData, so it depends on onCreate having set it, and on the views bound in
        // onCreateView.
        String quota = accountData.creditQuota;
        String dateline = accountData.creditPeriod;
        String photo = accountData.propertyPhotoPaths;

        if (!TextUtils.isEmpty(quota)) {
            quotaEdit.setText(formatQuota(quota));
        }

        if (!TextUtils.isEmpty(dateline)) {
            // Term codes match validateForm: "1" is half a year, "2" one year, "3" a year and a
            // half; any other value leaves the group unchecked.
            if (dateline.equals("1")) {
                halfYearButton.setChecked(true);
            } else if (dateline.equals("2")) {
                oneYearButton.setChecked(true);
            } else if (dateline.equals("3")) {
                oneHalfYearButton.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(photo)) {
            ArrayList<String> paths = new ArrayList<String>(Arrays.asList(photo.split(",")));
            // propertyCheckListener is already attached, so this check expands the upload area and
            // adds a first slot before the photos are placed.
            realEstateButton.setChecked(true);
            for (String path : paths) {
                // Empty entries, such as those from a trailing comma, are skipped.
                if (!TextUtils.isEmpty(path)) {
                    // Paths marked with "ignore_" go through the flagged setter together with
                    // photoOrderValid; other paths are placed as plain pictures.
                    if (path.contains("ignore_")) {
                        multiUploadLayout.setPhotoWithIgnoreFlag(path, photoOrderValid);
                    } else {
                        multiUploadLayout.setPictureOnView(path);
                    }
                }
            }
        }
    }

    private void openGallery(int requestCode) {
        // From Lollipop on, a chooser over any image provider is shown; older versions pick
        // straight from the external media store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "選擇照片"), requestCode);
        } else {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickPhoto, requestCode);
        }
    }

    private LinkedHashMap<String, String> sortByIndex(Map<String, String> originalList) {
        // Entries are copied into a list because a map cannot be sorted in place; the
        // LinkedHashMap built below keeps the sorted order.
        List<Map.Entry<String, String>> newList = new LinkedList<>(originalList.entrySet());
        Collections.sort(newList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // Keys must be "frame_layout_" followed by an integer. Comparing the numbers puts
                // frame_layout_2 before frame_layout_10, which plain string order would not.
                int index1 = Integer.valueOf(o1.getKey().replace("frame_layout_", ""));
                int index2 = Integer.valueOf(o2.getKey().replace("frame_layout_", ""));

                return (index1 > index2) ? 1 : ((index1 < index2) ? -1 : 0);
            }
        });

        LinkedHashMap<String, String> sortedList = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : newList) {
            sortedList.put(entry.getKey(), entry.getValue());
        }

        return sortedList;
    }

    private void loadCreditData() {
        accountData = new OpenAccountData();
        creditData = new MODEL_CREDIT_DATA();
        // Fills the model from the local record keyed by the group name; fields 7, 8 and 9 hold
        // the quota, the term code and the photo paths, the same indexes SubmitCreditTask writes.
        dbHelper.searchByID(creditData, userGroup.getGroupName());
        accountData.creditQuota = creditData.fields[7].value;
        accountData.creditPeriod = creditData.fields[8].value;
        accountData.propertyPhotoPaths = creditData.fields[9].value;
    }

    private void applyQuotaLimit() {
        // Applies only on the normal path with open type "D"; it runs from the refresh callback
        // registered in onActivityCreated.
        if (!isPassingSearch && parentFragment.getOpenType().equals("D")) {
            Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
            if (row != null && !TextUtils.isEmpty(row.getSellCreditLimit())) {
                // The limit is always shown in units of 10,000, e.g. "3000000" becomes "300", and
                // the field is then locked so that it cannot be edited.
                quotaEdit.setText(formatAmount(row.getSellCreditLimit(), true));
                quotaEdit.setTextColor(mainActivity.getResources().getColor(R.color.gray));
                quotaEdit.setEnabled(false);
            }
        }
    }

    private void saveChanges(String quota, String period, LinkedHashMap<String, String> imageList) {
        String photosNew = joinValues(imageList);
        // Quotas are normalised before comparing, so "300" and "300.0" count as unchanged. Photos
        // are compared without regard to order. The application read back holds no quota, so
        // until one is saved here every entry is a change.
        boolean isNoChange = (
                !TextUtils.isEmpty(accountData.creditQuota) &&
                formatQuota(accountData.creditQuota).equals(formatQuota(quota)) &&
                accountData.creditPeriod.equals(period) &&
                sameValues(accountData.propertyPhotoPaths, photosNew));

        // Nothing is written when nothing changed; the screen just goes back.
        if (isNoChange) {
            ToastUtils.showToast(mainActivity, "內容未變動，不儲存變更");
            mainActivity.goBack();
        } else {
            // The draft task has no callback; its onPostExecute handles the toast, the refresh and
            // the navigation.
            new SaveDraftTask(mainActivity, quota, period, imageList, null).execute();
        }
    }

    private int calcUploadWidth(int uploadCount) {
        // Each slot takes its own width plus a gap: for three slots the width is 3 × (dp_200 +
        // dp_10) in pixels.
        return (((int) mainActivity.getResources().getDimension(R.dimen.dp_200) + (int) mainActivity.getResources().getDimension(R.dimen.dp_10)) * uploadCount);
    }

    /**
     * Stops at the first failing check after showing a message. On success it also leaves
     * periodValue set, which both save paths read.
     */
    private boolean validateForm() {
        // 申請融資融券額度
        if (quotaEdit.getText().length() == 0) {
            ToastUtils.showToast(mainActivity, "尚未填寫申請融資券額度");
            return false;
        } else {
            String sQuota = quotaEdit.getText().toString();
            // The range applies only to digit-only input: "40" and "20000" are refused, "50" and
            // "15000" pass.
            if (TextUtils.isDigitsOnly(sQuota) && ((Integer.valueOf(sQuota) < 50) || (Integer.valueOf(sQuota) > 15000))) {
                ToastUtils.showToast(mainActivity, "額度數值需介於 50 ~ 15000之間");
                return false;
            }
            // Online opening allows at most 100, so "150" passes the range check but is refused
            // here with a dialog.
            if (isOnlineOpen && Integer.parseInt(quotaEdit.getText().toString()) > 100) {
                AppDialogs.showOneButtonDialog(mainActivity, "超過額度", getResources().getString(R.string.online_open_alert_new), "確定", null, false, true);
                return false;
            }
        }

        // 融資融券期限
        if (datelineGroup.isShown() && datelineGroup.getCheckedRadioButtonId() == -1) {
            ToastUtils.showToast(mainActivity, "尚未選擇融資融券期限");
            return false;
        } else {
            periodValue = "";
            if (datelineGroup.isShown()) {
                if (halfYearButton.isChecked()) {
                    periodValue = "1";
                } else if (oneYearButton.isChecked()) {
                    periodValue = "2";
                } else {
                    // Any checked button other than the first two gives "3".
                    periodValue = "3";
                }
            }
        }

        return true;
    }

    private boolean sameValues(String oldValues, String newValues) {
        // Compares as sets of paths: "a,b" and "b,a" match, while "a,b" and "a,c" give one hit out
        // of two and do not.
        String[] oldArr = oldValues.split(",");
        String[] newArr = newValues.split(",");
        int hitCount = 0;

        // Different counts end the check at once, without comparing items.
        if (oldArr.length != newArr.length) {
            return false;
        } else {
            for (int i = 0; i < oldArr.length; i++) {
                for (int j = 0; j < newArr.length; j++) {
                    if (oldArr[i].equals(newArr[j])) {
                        hitCount++;
                        break;
                    }
                }
            }
        }

        return (hitCount == oldArr.length) ? true : false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 從備份中恢復：是否是從查詢中間點進來
        if (savedInstanceState != null && savedInstanceState.getBoolean("isPassingSearchData", false)) {
            isPassingSearch = true;
            mainActivity.goBack();
        }


        // On the normal path with open type "D", the parent calls refresh so the quota limit is
        // applied once the parent has its query row.
        if (!isPassingSearch && parentFragment.getOpenType().equals("D")) {
            parentFragment.registerCallback(CreditDataUploadFragment.class.getSimpleName(), new CreditOpenStepFragment.StepCallback() {
                @Override
                public void refresh() {
                    applyQuotaLimit();
                }
            });
        } else if (isPassingSearch && openType.equals("D")) {
            // From a query with open type "D", the quota is kept as saved but made read-only.
            quotaEdit.setTextColor(Color.DKGRAY);
            quotaEdit.setEnabled(false);
        } else if (isPassingSearch && openType.equals("E")) { // OpenType 為 E 時不顯示融資融券期限
            rootView.findViewById(R.id.dateline_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.dateline_line).setVisibility(View.GONE);
        }

        // Photos are fetched only for an application with a sequence number and no local photo
        // paths, so photos held locally are never replaced.
        if (!TextUtils.isEmpty(accountData.seq) && TextUtils.isEmpty(accountData.propertyPhotoPaths)) {
            // 尚無不動產照片時，取得已上傳的不動產照片
            new PropertyPhotoTask(mainActivity, null, accountData.seq, "41", new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object value) {
                    String data = (String) value;
                    List<Gson_PropertyPhoto_Row.Row> rows;
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject result = jsonObject.getJSONObject("Result");
                            // The service returns Row as a single object for one photo and as an
                            // array for several, so each shape is parsed with its own class.
                            if (result.getJSONObject("Data").get("Row") instanceof JSONObject) {
                                Gson_PropertyPhoto gson = new Gson().fromJson(data, Gson_PropertyPhoto.class);
                                rows = new ArrayList<Gson_PropertyPhoto_Row.Row>();
                                rows.add(gson.getResult().getData().getRow());
                            } else {
                                rows = (new Gson().fromJson(data, Gson_PropertyPhotos.class)).getResult().getData().getRow();
                            }

                            if (rows.size() > 0) {
                                Collections.sort(rows, new Comparator<Gson_PropertyPhoto_Row.Row>() {
                                    @Override
                                    public int compare(Gson_PropertyPhoto_Row.Row o1, Gson_PropertyPhoto_Row.Row o2) {
                                        try {
                                            // Orders by the number in names like "First3.jpg"; a
                                            // name without that form marks the order as invalid
                                            // and counts as equal.
                                            int index1 = Integer.valueOf(o1.getFileNameNew().replace("First", "").replace(".jpg", ""));
                                            int index2 = Integer.valueOf(o2.getFileNameNew().replace("First", "").replace(".jpg", ""));

                                            return (index1 > index2) ? 1 : ((index1 < index2) ? -1 : 0);
                                        } catch (Exception e) {
                                            photoOrderValid = false;
                                            return 0;
                                        }
                                    }
                                });

                                // Checking the real-estate option expands the area through
                                // propertyCheckListener before the decoded images are placed.
                                realEstateButton.setChecked(true);
                                for (int i = 0; i < rows.size(); i++) {
                                    // Each row's base64 data is saved to a local file through
                                    // CommonHelper, and the returned path is placed in the next
                                    // slot.
                                    multiUploadLayout.setPhotoWithIgnoreFlag(CommonHelper.saveBase64Image(mainActivity, rows.get(i).getFileData()), photoOrderValid);
                                }

                                // Stores the downloaded paths as the baseline that saveChanges
                                // compares against, so reloading them unchanged counts as no
                                // change.
                                accountData.propertyPhotoPaths = joinValues(multiUploadLayout.getPhotoPaths());
                            }
                        } catch (Exception e) {
                            // A parse error is only logged; the screen stays as it was, without
                            // photos.
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Object value) {
                    String message = (String) value;

                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(mainActivity, message);
                    } else {
                        // Shows a generic message when the failure carries no text.
                        ToastUtils.showToast(mainActivity, "取得資料失敗");
                    }
                }
            }, true).execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // MultiUploadLayout gave out the request codes for camera and gallery, so it receives each
        // result.
        multiUploadLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        parentFragment = (CreditOpenStepFragment) getParentFragment();

        if (getArguments() != null) {
            posValue = getArguments().getInt("posValue", 0);
            isOnlineOpen = getArguments().getBoolean("isOnlineOpen", false);
        }

        // Passed-in account data means the screen was opened from a query; otherwise the stored
        // draft is read from the database.
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
            openType = getArguments().getString("OpenType");
            isPassingSearch = true;
            mainActivity.logAnalyticsEvent("信用三合一_補件_財力證明");
        } else {
            loadCreditData();
        }

        if (getArguments() != null) {
            // The arguments are cleared once read, so they are not read a second time.
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_credit_data_upload, container, false);
        uploadLayout = rootView.findViewById(R.id.upload_layout);

        multiUploadLayout = rootView.findViewById(R.id.append_layout);
        // The layout reports list changes and asks this fragment to start the camera or gallery,
        // because activity results come back through the fragment.
        multiUploadLayout.setOnActionEvent(new MultiUploadLayout.ActionListener() {
            @Override
            public void onListChanged() {
                refreshUploadButton();
            }

            @Override
            public void onCameraRequested(int requestCode) {
                Intent intent = new Intent(getActivity(), Camera_Activity.class);
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onGalleryRequested(int requestCode) {
                // Without storage permission, the request code is kept and the gallery opens from
                // onRequestPermissionsResult once access is granted.
                if (CreditDataUploadFragment.this.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openGallery(requestCode);
                } else {
                    galleryRequestCode = requestCode;
                    requestPermissionIfNeeded(Manifest.permission.READ_EXTERNAL_STORAGE, galleryRequestCode);
                }
            }
        });

        // 取得元件
        realEstateButton = rootView.findViewById(R.id.radiobutton_real_estate);

        // 申請融資融券額度
        quotaEdit = rootView.findViewById(R.id.edittext_Quota);
        quotaEdit.setOnEditorActionListener(editorActionListener);

        propertyGroup = rootView.findViewById(R.id.group_property);
        datelineGroup = rootView.findViewById(R.id.group_dateline);
        halfYearButton = rootView.findViewById(R.id.radiobutton_half);
        oneYearButton = rootView.findViewById(R.id.radiobutton_one);
        oneHalfYearButton = rootView.findViewById(R.id.radiobutton_one_and_half);

        propertyGroup.setOnCheckedChangeListener(propertyCheckListener);

        datelineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mainActivity.hideKeyboard();
            }
        });

        TextView total_stock = rootView.findViewById(R.id.total_stock);
        // Integer division: 125000 shows as 12, and anything below 10000 gives 0, shown as "--".
        int showWan = posValue / 10000;

        if (showWan == 0) {
            total_stock.setText("庫存約當價值 -- 萬元");
        } else {
            total_stock.setText("庫存約當價值 " + showWan + " 萬元");
        }

        ImageView addImageView = rootView.findViewById(R.id.add_img);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiUploadLayout.addItem();
            }
        });

        Button btnConfirm = rootView.findViewById(R.id.button_confirm);
        if (isPassingSearch) {
            btnConfirm.setText("儲存");
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateForm()) {
                    if (isPassingSearch) {
                        // From a query, the entries are compared and saved only as a draft on
                        // accountData.
                        saveChanges(quotaEdit.getText().toString(), periodValue, multiUploadLayout.getPhotoPaths());
                    } else {
                        if (parentFragment != null) {
                            // getRow2 is used without a null check, so the parent must already
                            // hold its query row here.
                            Gson_QueryAccount_Row.Row row = parentFragment.getRow2();

                            submitRequestWithType(
                                    "30",
                                    userGroup.getGroupName(),
                                    row.getMobile1(),
                                    row.getName(),
                                    parentFragment.getAccountType(),
                                    parentFragment.getOpenType());
                        }

                        // Writes the entries to the local record in the background; on success the
                        // parent moves on to step 4.
                        new SubmitCreditTask(mainActivity,
                                userGroup.getGroupName(),
                                quotaEdit.getText().toString(),
                                periodValue,
                                multiUploadLayout.getPhotoPaths(),
                                new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object value) {
                                        if (parentFragment != null) {
                                            parentFragment.setStep(4);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object value) {
                                        return;
                                    }
                                }).execute();
                    }

                    // Runs straight after the save task starts, without waiting for it to finish.
                    multiUploadLayout.clearPendingFiles();
                }
            }
        });

        fillSavedData();

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for the stored gallery request code are handled here.
        if (requestCode == galleryRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery(requestCode);
            } else {
                ToastUtils.showToast(mainActivity, "無法取得讀取權限");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存是否從查詢資料進入
        outState.putBoolean("isPassingSearchData", isPassingSearch);
    }


    /**
     * Writes the form values into the local credit-data record, keyed by the account id.
     */
    private class SubmitCreditTask extends BaseApiTask {
        private String accountId;
        private String quotaValue;
        private String periodValue;
        private LinkedHashMap<String, String> photoPaths;

        public SubmitCreditTask(Context context,
                                String accountId,
                                String quotaValue,
                                String periodValue,
                                LinkedHashMap<String, String> photoPaths,
                                TaskCallback callback) {
            super(context, callback);
            this.callback = callback;
            this.accountId = accountId;
            this.quotaValue = quotaValue;
            this.periodValue = periodValue;
            this.photoPaths = photoPaths;
        }

        @Override
        protected Object doInBackground(Object... params) {
            BaseModel creditDataModel = new MODEL_CREDIT_DATA();
            // Loads the existing record first, so fields this task does not set keep their stored
            // values.
            dbHelper.searchByID(creditDataModel, accountId);
            creditDataModel.fields[7].value = quotaValue;
            creditDataModel.fields[8].value = periodValue;
            creditDataModel.fields[9].value = joinValues(photoPaths);

            // Raises the progress field to at least "3": "1" becomes "3", "5" stays, and a
            // non-numeric value is replaced with "3".
            if (!TextUtils.isDigitsOnly(creditDataModel.fields[2].value) || Integer.valueOf(creditDataModel.fields[2].value) <= 3) {
                creditDataModel.fields[2].value = "3";
            }

            return dbHelper.insert(creditDataModel, accountId);
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPostExecute(Object value) {
            super.onPostExecute(value);

            if (callback != null) {
                // Reports success to the callback with a null value.
                callback.onSuccess(null);
            }
        }
    }

    /**
     * Keeps the edits on accountData in memory only; nothing is written to the database.
     */
    private class SaveDraftTask extends BaseApiTask {
        private String quotaDraft;
        private String periodDraft;
        private LinkedHashMap<String, String> photoPathsDraft;

        private SaveDraftTask(Context context,
                              String quotaDraft,
                              String periodDraft,
                              LinkedHashMap<String, String> photoPathsDraft,
                              TaskCallback callback) {
            super(context, callback);
            this.quotaDraft = quotaDraft;
            this.periodDraft = periodDraft;
            this.photoPathsDraft = photoPathsDraft;
        }

        @Override
        protected Object doInBackground(Object... params) {
            accountData.creditQuota = quotaDraft;
            // The quota is copied to appliedQuota as well as creditQuota.
            accountData.appliedQuota = quotaDraft;
            accountData.creditPeriod = periodDraft;
            accountData.propertyPhotoPaths = joinValues(photoPathsDraft);
            return null;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPostExecute(Object value) {
            super.onPostExecute(value);

            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            // Refreshes the additional-documents screen before going back, so it shows the draft
            // values.
            refreshFragment("CreditAdditional");
            mainActivity.goBack();
        }
    }
}
