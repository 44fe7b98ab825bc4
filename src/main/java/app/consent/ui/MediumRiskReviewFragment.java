/*
 * Collects two required document photos from a custom camera activity, plus more photos in a
 * MultiUploadLayout, and uploads them for a periodic review. The two fixed slots use request codes
 * 2 and 3, which also choose the slot when the result returns. The upload list uses the item
 * position as its request code and sets pendingCamera, so onActivityResult passes that result back
 * to the layout instead. filePaths holds the path for each slot; deleting a slot moves its path to
 * pendingRemovedPaths, whose files are deleted in onDestroyView. On confirm, a profile query
 * supplies a SEQ id, then an upload task sends every path and opens the RickAccount screen.
 */
package app.consent.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_RickAccount;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.MultiUploadLayout;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.ImageUploadTask;
import app.account.task.ProfileQueryTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

public class MediumRiskReviewFragment extends BaseFragment implements View.OnClickListener {

    private Button button_camera1, button_camera2, button_delete1, button_delete2;
    private Button button_confirm;
    private ImageView image1, image2;
    private RelativeLayout rlImage1, rlDefult1;
    private RelativeLayout rlImage2, rlDefult2;
    /**
     * Set only when the arguments carry a non-null "UserID"; otherwise stays null and is still
     * passed to ProfileQueryTask on confirm.
     */
    private String userId;

    private ImageView addImageView;

    private MultiUploadLayout multiUploadLayout;
    private ProgressPercentDialog dialog;

    /**
     * Records which code launched the last camera request: true after the upload layout launches
     * one, cleared by openCustomCamera. onActivityResult relies on this flag, not on the request
     * code, to route the result.
     */
    private boolean pendingCamera = false;

    /**
     * Keys "picturePath1" and "picturePath2" hold the fixed slots; on confirm, the keys from the
     * upload layout are merged in. A Hashtable rejects null keys and values with a
     * NullPointerException.
     */
    private Hashtable<String, String> filePaths;
    private ArrayList<String> pendingRemovedPaths;


    /**
     * Remove a picture path, then put the temporary file into the list.
     * The temporary file will be deleted if the fragment is destroyed.
     */
    private void removePath(String paramType) {
        // Checked first because get on a missing key returns null, and a null in
        // pendingRemovedPaths would make new File(null) throw in onDestroyView.
        if (filePaths.containsKey(paramType)) {
            pendingRemovedPaths.add(filePaths.get(paramType));
            filePaths.remove(paramType);
        }
    }

    private void updateAddImageLayoutVisibility() {
        int visibility;
        // The layout already gets one item in onCreateView, so the add button only shows again
        // once every item has been removed.
        if(multiUploadLayout.getCurrentCount() > 0) {
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }

        addImageView.setVisibility(visibility);
    }

    private void openCustomCamera(int cameraType) {
        // Cleared so that the camera result is handled as a fixed-slot photo, not sent to the
        // upload layout.
        pendingCamera = false;
        Intent intent;
        // Any code other than 2 or 3 launches nothing.
        switch (cameraType) {
            case 2:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 2);
                break;
            case 3:
                intent = new Intent(mainActivity, Camera_Activity.class);
                startActivityForResult(intent, 3);
                break;
        }
    }

    private void showToShowPhoto(String path, int cameraType) {

        /*Load Photo.*/
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;

		/* Set Bitmap Data.*/
        BitmapFactory.decodeFile(path, options);
        final int REQUIRED_SIZE = 70;
        int width_temp = options.outWidth;
        int height_temp = options.outHeight;
        // Example: for a 1000x800 photo, the halving goes 500x400, 250x200, 125x100, then stops
        // because 62 is below 70, leaving scale 4. An unreadable file reports a width of -1, which
        // stops the loop at once with scale 1.
        int scale = 1;

		/* Set Scale With Reference.*/
        while (true) {
            if (width_temp / 2 < REQUIRED_SIZE || height_temp / 2 < REQUIRED_SIZE)
                break;
            width_temp /= 2;
            height_temp /= 2;

            scale++;
        }

        // A fresh Options object, so inJustDecodeBounds is false again and the second decode
        // builds the real bitmap.
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;

        Bitmap photo = BitmapFactory.decodeFile(path, options);

        // The request code chooses the slot; other values leave the views and filePaths unchanged.
        switch (cameraType) {
            case 2:
                image1.setImageBitmap(photo);
                // Replaces any earlier path for this slot, so the confirm check sees the latest
                // photo.
                filePaths.put("picturePath1", path);
                button_delete1.setVisibility(View.VISIBLE);
                rlImage1.setVisibility(View.VISIBLE);
                rlDefult1.setVisibility(View.GONE);
                break;

            case 3:
                image2.setImageBitmap(photo);
                filePaths.put("picturePath2", path);
                button_delete2.setVisibility(View.VISIBLE);
                rlImage2.setVisibility(View.VISIBLE);
                rlDefult2.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView sets the click handlers that read and change
        // these collections.
        filePaths = new Hashtable<>();
        pendingRemovedPaths = new ArrayList<>();

        // Reused for progress during the upload on confirm.
        dialog = new ProgressPercentDialog(mainActivity);

        if (getArguments() != null) {
            if (getArguments().getString("UserID") != null) {
                userId = getArguments().getString("UserID");
            }
        }

        mainActivity.logAnalyticsEvent("定期審查_上傳證件");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // By now onCreateView has added the first upload item, so the visibility update that
        // follows hides the add button.
        super.onActivityCreated(savedInstanceState);

        // Update add image button visibility
        updateAddImageLayoutVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle("定期審查");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medium_risk_review, container, false);

        // Initialize UI components
        button_camera1 = view.findViewById(R.id.button_camera01);
        button_camera2 = view.findViewById(R.id.button_camera02);
        button_delete1 = view.findViewById(R.id.button_delete01);
        button_delete2 = view.findViewById(R.id.button_delete02);
        image1 = view.findViewById(R.id.image_01);
        image2 = view.findViewById(R.id.image_02);

        rlImage1 = view.findViewById(R.id.relativeLayou_image1);
        rlDefult1 = view.findViewById(R.id.relativeLayou_defult1);
        rlImage2 = view.findViewById(R.id.relativeLayou_image2);
        rlDefult2 = view.findViewById(R.id.relativeLayou_defult2);

        button_camera1.setOnClickListener(this);
        button_camera2.setOnClickListener(this);
        button_delete1.setOnClickListener(this);
        button_delete2.setOnClickListener(this);

        button_confirm = view.findViewById(R.id.button_confirm);
        button_confirm.setOnClickListener(this);

        TextView uploadTvCount = view.findViewById(R.id.upload_count_tv);

        multiUploadLayout = view.findViewById(R.id.multiUploadLayout);
        multiUploadLayout.setLeftRightMargin(0);
        // With the gallery turned off, photos come only from the camera, so onGalleryRequested
        // below has nothing to do.
        multiUploadLayout.setGalleryEnabled(false);
        multiUploadLayout.setAtLeastOneMore(true);
        // Caps the extra photo list at eight items; addItem below creates the first empty item.
        multiUploadLayout.setMaxUploadCount(8);
        multiUploadLayout.setAttachedName("文件");
        multiUploadLayout.addItem();

        multiUploadLayout.setOnActionEvent(new MultiUploadLayout.ActionListener() {
            @Override
            public void onListChanged() {
                // Keeps the separate add button in step with the item count after every change to
                // the list.
                updateAddImageLayoutVisibility();
            }

            @Override
            public void onCameraRequested(int pos) {
                Intent intent = new Intent(getActivity(), Camera_Activity.class);
                // The item position becomes the request code, and this call goes through the
                // override below, which copies it into the intent.
                startActivityForResult(intent, pos);
                // Set after launching; the result arrives later, so the flag is in place when
                // onActivityResult checks it.
                pendingCamera = true;
            }

            @Override
            public void onGalleryRequested(int pos) {

            }
        });


        addImageView = view.findViewById(R.id.add_imageview);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multiUploadLayout.addItem();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clean up any temporary files
        for (String filePath : pendingRemovedPaths) {
            // Deletes only files whose slots were cleared; paths still in filePaths are left on
            // disk.
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Emptied so a later view of the same fragment does not try the same deletions again.
        pendingRemovedPaths.clear();

        // Clear pending files from multi-upload layout
        multiUploadLayout.clearPendingFiles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A true flag means the upload layout made the last request, so it receives the result
        // with its own position code.
        if (pendingCamera) {
            multiUploadLayout.onActivityResult(requestCode, resultCode, data);
        } else {
            String photoPath = null;
            if (data != null) {
                photoPath = data.getStringExtra("PATH");
            }

            // A cancelled capture, or one with no "PATH" extra, leaves the slot as it was.
            if (resultCode == Activity.RESULT_OK &&
                    (photoPath != null)) {
                showToShowPhoto(photoPath, requestCode);
            }
        }
    }

    /**
     * Pass the requestCode to onActivityResult().
     *
     * @param intent MUST NOT NULL
     * @param requestCode the request code which would passed back in onActivityResult()
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every launch from this fragment, including those from the upload layout, passes through
        // here. The intent must not be null because putExtra is called on it.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_camera01:
                openCustomCamera(2);
                break;
            case R.id.button_camera02:
                openCustomCamera(3);
                break;

            case R.id.button_delete01:
                removePath("picturePath1");
                image1.setImageBitmap(null);
                button_delete1.setVisibility(View.GONE);
                rlImage1.setVisibility(View.GONE);
                rlDefult1.setVisibility(View.VISIBLE);
                break;

            case R.id.button_delete02:
                removePath("picturePath2");
                image2.setImageBitmap(null);
                button_delete2.setVisibility(View.GONE);
                rlImage2.setVisibility(View.GONE);
                rlDefult2.setVisibility(View.VISIBLE);
                break;

            case R.id.button_confirm:
                // Both fixed slots must hold a path before anything is sent; the extra photos are
                // optional.
                if (TextUtils.isEmpty(filePaths.get("picturePath1")) || TextUtils.isEmpty(filePaths.get("picturePath2"))) {
                    //請一併準備上傳的證件
                    ToastUtils.showToast(mainActivity, "請拍攝必傳之證件照");
                    return;
                }
                Map<String, String> picPaths = multiUploadLayout.getPhotoPaths();
                // retainAll on the key set view removes entries from the map itself. This drops
                // extra-photo keys left by an earlier confirm, so photos since removed from the
                // layout are not sent again.
                filePaths.keySet().retainAll(Arrays.asList("picturePath1", "picturePath2"));
                for (String key : picPaths.keySet()) {
                    filePaths.put(key, picPaths.get(key));
                }

                // Looks up the profile for userId with type "U"; the SEQ in the reply names the
                // target of the upload.
                ProfileQueryTask profileQueryTask = new ProfileQueryTask(mainActivity, app, new BaseApiTask.TaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            String responseString = (String) result;
                            // Parses the whole JSON reply into Gson_RickAccount; a parse error
                            // falls into the catch below.
                            Gson_RickAccount responseData = new Gson().fromJson(responseString, Gson_RickAccount.class);
                            // A null anywhere in this chain throws into the catch below, which
                            // shows an error message.
                            String secDrivesId = responseData.getResult().getData().getRow().getSEQ();

                            // An empty SEQ uploads nothing and shows an error message.
                            if (!TextUtils.isEmpty(secDrivesId)) {

                                dialog.setMessage("資料上傳中");
                                // A total of one step matches the single advance call made when
                                // the upload succeeds; the same dialog is also handed to the
                                // upload task.
                                dialog.setTotal(1);
                                dialog.show();

                                ImageUploadTask imageUploadTask = new ImageUploadTask(mainActivity, secDrivesId, filePaths, new BaseApiTask.TaskCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        //隱藏loading
                                        dialog.advance();
                                        ToastUtils.showToast(mainActivity, "資料送出成功");

                                        // Arguments for the RickAccount screen: request type "U",
                                        // with addToBackStack set to false.
                                        Bundle args = new Bundle();
                                        args.putString("RequestType", "U");
                                        args.putBoolean("addToBackStack", false);
                                        
                                        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                    FragmentNavigator.Screen.RickAccount, args);
                                    }

                                    @Override
                                    public void onFailure(Object errorData) {
                                        //隱藏loading
                                        dialog.dismiss();
                                        // On failure the dialog is dismissed and the user stays on
                                        // this screen with every photo still in place, so confirm
                                        // can be pressed again.
                                        ToastUtils.showToast(mainActivity, "送出資料發生錯誤");

                                    }
                                }, dialog);
                                imageUploadTask.execute();

                            } else {
                                ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                            }
                        } catch (Exception e) {
                            // Malformed response is reported to the user
                            dialog.dismiss();
                            ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                        }
                    }

                    @Override
                    public void onFailure(Object errorData) {
                        // A failed query never opens the progress dialog, so a message is all that
                        // is needed here.
                        ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                    }
                }, userId, "U");
                profileQueryTask.execute();
                break;
        }
    }

}
