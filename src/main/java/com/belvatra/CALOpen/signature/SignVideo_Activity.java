/*
 * Runs a timed video-signature capture: the SDK singleton records the camera and a signature pad
 * together, and a recording stops either when the red button is pressed or when the 30-second
 * countdown runs out. On stop, a background task signs and encrypts each captured source with a
 * certificate loaded from the local database. It writes them to the cache and packs four of them
 * into a password-protected zip. The signed signature video then plays back, and confirm is
 * enabled only once playback completes; confirm returns the zip path and the processing time to
 * the caller. The recording flag, the countdown and the file fields are shared by the timer tasks,
 * the click handler and the export task.
 */
package com.belvatra.CALOpen.signature;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.TokenSigner;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.sign.SignSdk;
import app.sign.model.PfxSignObject;
import app.sign.model.SignSourceType;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SignVideo_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the intent extras in onCreate; it stays null when the extra is missing or empty.
     * It selects the database row in loadCertificate and is hashed into the zip password.
     */
    private String userId;
    private String accountType;
    /**
     * Selects the lookup column in loadCertificate ("C" uses short_id) and forms part of the zip
     * file name.
     */
    private String openType;
    private File pfxFile;
    /**
     * Stays null until loadCertificate finds a row; it is passed to every signAndEncrypt call.
     */
    private PfxSignObject certificate;
    private AsyncTask exportTask;
    private File zipFile;
    private String videoPath;

    SignSdk signer;

    /**
     * Read on the UI thread by both timer tasks, so they only tick while this is true; onClick
     * sets it to false before the export starts.
     */
    private boolean recording = false;
    private Timer timer = new Timer();
    /**
     * Seconds left in the current recording; it is reset to 30 when the countdown fires and again
     * after each export.
     */
    private int countdown = 30;

    private FrameLayout cameraViewLayout,signatureViewLayout;
    private RelativeLayout nearLayout;
    private Dialog progressDialog;
    private LinearLayout playingLayout;
    private ConstraintLayout headFrame,videoPlayLayout;
    private TextView timerText,previewText,hintText;
    private ImageView timerIcon,backButton,phoneButton;
    private Button cameraStatusButton, confirmButton, resetButton, replayButton;
    private VideoView videoView;
    /**
     * Millisecond timestamps taken around the export task; their difference becomes the RUNTIME
     * result extra.
     */
    private double startTime = 0, endTime = 0;

    private File signVideoFile,cameraVideoFile,userPictureFile,signXmlFile;
    private File signPictureFile;

    /**
     * Creates the directory, including parents, if needed and returns a File inside it; the file
     * itself is not created.
     */
    private File getFileInDir(String dir, String fileName) {
        File privateDir = new File(dir);
        if (!privateDir.exists()) {
            privateDir.mkdirs();
        }
        return new File(privateDir, fileName);
    }

    /**
     * Deletes whichever of these files were set and still exist; onDestroy calls it.
     */
    private void deleteTempFiles() {
        if (signVideoFile != null && signVideoFile.exists()) {
            signVideoFile.delete();
        }
        if (cameraVideoFile != null && cameraVideoFile.exists()) {
            cameraVideoFile.delete();
        }
        if (userPictureFile != null && userPictureFile.exists()) {
            userPictureFile.delete();
        }
        if (signXmlFile != null && signXmlFile.exists()) {
            signXmlFile.delete();
        }
        if (pfxFile != null && pfxFile.exists()) {
            pfxFile.delete();
        }
    }

    /**
     * Maps openType in two steps, first a letter to a code and then the code to a label, and
     * appends the suffixes. For example, "B" with isSupplement true gives code 2, so the result is
     * "加開_補件_錄影簽名". An unknown letter gives code -1 and an empty label, so the result is just
     * "_錄影簽名". A null openType throws NullPointerException from the string switch.
     */
    public static String getSignTypeName(String openType, boolean isSupplement) {
        int code;
        switch (openType) {
            case "A":
                code = 0;
                break;
            case "B":
                code = 2;
                break;
            case "C":
                code = 1;
                break;
            case "E":
                code = 5;
                break;
            case "F":
                code = 3;
                break;
            case "I":
                code = 4;
                break;
            default:
                code = -1;
        }

        String signType;
        switch (code) {
            case 0:
                signType = "CAL";
                break;
            case 1:
                signType = "複委託加開";
                break;
            case 2:
                signType = "加開";
                break;
            case 3:
                signType = "期貨加開";
                break;
            case 4:
                signType = "投顧";
                break;
            case 5:
                signType = "雙向借券";
                break;
            default:
                signType = "";
                break;
        }

        return signType + (isSupplement ? "_補件" : "") + "_錄影簽名";
    }

    /**
     * Expects the tag to hold an Integer drawable id, as set by initViews and setIconWithTag; a
     * null tag would throw when unboxed.
     */
    private int getIconResId(ImageView timerIcon) {
        return (int) timerIcon.getTag();
    }
    /**
     * Does nothing when videoPath is empty, so a failed export never shows the player. Confirm is
     * enabled only from the completion listener, so the user has to watch the whole video before
     * confirming.
     */
    private void setupVideoPlayback() {
        if (!TextUtils.isEmpty(this.videoPath)) {
            this.videoPlayLayout.setVisibility(View.VISIBLE);
            this.videoView.setVideoPath(this.videoPath);
            this.videoView.setOnPreparedListener(mp -> {
                videoView.start();  // 直接播放
                playingLayout.setVisibility(View.VISIBLE);
            });
            this.videoView.setOnCompletionListener(mp -> {
                replayButton.setVisibility(View.VISIBLE);
                playingLayout.setVisibility(View.GONE);
                confirmButton.setEnabled(true);
            });
        }
    }

    /**
     * Keeps the tag in step with the image, because the blink task reads the current icon back
     * from the tag.
     */
    private void setIconWithTag(ImageView timerIcon, int resId) {
        timerIcon.setImageResource(resId);
        timerIcon.setTag(resId);
    }

    /**
     * Runs every second on the timer thread and posts the work to the UI thread. Starting from 30,
     * the 30th tick brings the count to 0. That triggers a click on the record button, which stops
     * the recording because recording is still true.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (recording) {
                    countdown--;
                    timerText.setText("剩餘" + countdown + "秒可簽名");

                    if (countdown < 1) {
                        cameraStatusButton.performClick();
                        countdown = 30;
                    }
                }
            });
        }
    };

    /**
     * Swaps the two recording icons every half second while recording; any other tag value leaves
     * the icon unchanged.
     */
    TimerTask iconBlinkTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                if (recording) {
                    switch (getIconResId(timerIcon)) {
                        case R.drawable.background_video_icon:
                            setIconWithTag(timerIcon, R.drawable.background_video_icon_miss);
                            break;
                        case R.drawable.background_video_icon_miss:
                            setIconWithTag(timerIcon, R.drawable.background_video_icon);
                            break;
                    }
                }
            });
        }
    };

    /**
     * Looks up the user's row by short_id for open type "C" and by id otherwise. When a row is
     * found, it decodes the second field from Base64 (flag 2 is NO_WRAP) into the private file
     * test_pfx and opens it as the signing certificate. Any exception, including the
     * NullPointerException raised when openType is null, shows a dialog whose button closes the
     * activity.
     */
    private void loadCertificate() {
        certificate = null;
        try {
            MODEL_CA ca = new MODEL_CA();
            LinkedHashMap<String, String> condition = new LinkedHashMap<>();

            if (openType.equals("C")) {
                condition.put("short_id", userId);
            } else {
                condition.put("id", userId);
            }

            if (((CALopenApplication) getApplication()).getDbHelper().searchBySQL(ca, condition)) {
                String pfxBase64 = ca.fields[1].value;
                FileOutputStream fos = openFileOutput("test_pfx", 0);
                fos.write(Base64.decode(pfxBase64, 2));
                fos.close();

                pfxFile = new File(getFilesDir(), "test_pfx");
                certificate = new PfxSignObject(pfxFile, getString(R.string.containerName));
            }
        }  catch (Exception e) {
            AppDialogs.showOneButtonDialog(
                    this,
                    "憑證",
                    "讀取憑證錯誤:" + e.getMessage(),
                    "確定",
                    (dialog, which) -> {
                        SignVideo_Activity.this.finish();
                    },
                    false,
                    true
            );
        }
    }
    private void initViews() {
        playingLayout = findViewById(R.id.linearlayout_playing);
        headFrame = findViewById(R.id.headFrame);
        cameraViewLayout = findViewById(R.id.camera_view);
        signatureViewLayout = findViewById(R.id.SignatureViewLayout);
        nearLayout = findViewById(R.id.relativeLayout_near);
        videoPlayLayout = findViewById(R.id.cl_videoPlay);
        videoView = findViewById(R.id.videoView);
        timerText = findViewById(R.id.textView_timer);
        previewText = findViewById(R.id.textView_preview);
        hintText = findViewById(R.id.textView_button_hint);
        timerIcon = findViewById(R.id.imageView_timer);
        // The tag must be set together with the first image, or the first blink tick would fail to
        // read it.
        timerIcon.setImageResource(R.drawable.background_video_icon);
        timerIcon.setTag(R.drawable.background_video_icon);

        cameraStatusButton = findViewById(R.id.camera_status);
        cameraStatusButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        resetButton = findViewById(R.id.button_reset);
        resetButton.setOnClickListener(this);
        replayButton = findViewById(R.id.button_replay);
        replayButton.setOnClickListener(this);
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        phoneButton = findViewById(R.id.button_phone);
        phoneButton.setOnClickListener(this);

        // The SDK attaches its signature and camera surfaces to these containers, so the layouts
        // have to be found first.
        signer.initViews(signatureViewLayout, cameraViewLayout, 1080, 1920, 360,640, SignVideo_Activity.this);
        // Both tasks share one Timer for the activity's lifetime; onDestroy cancels it.
        timer.schedule(countdownTask, 1000, 1000);
        timer.schedule(iconBlinkTask, 500, 500); // 0.5秒閃爍
        signer.setPenColor(0,127,128);
        signer.setPenWidth(5);
        SpannableStringBuilder hint = new SpannableStringBuilder("2131820777請按紅色鍵錄影, 請按紅色鍵停\n止\n");

        // Runs last because onCreate has already read userId and openType by the time initViews is
        // called.
        loadCertificate();
    }

    /**
     * Passes the three extras that onCreate reads and starts the activity for a result with
     * request code 1.
     */
    public static void launch(BaseFragment fragment, String UserID, String ACCOUNT_TYPE, String OPEN_TYPE) {
        Intent intent = new Intent(fragment.requireContext(), SignVideo_Activity.class);
        intent.putExtra("UserID", UserID);
        intent.putExtra("ACCOUNT_TYPE", ACCOUNT_TYPE);
        intent.putExtra("OPEN_TYPE", OPEN_TYPE);
        fragment.startActivityForResult(intent, 1);
    }

    private void showPermissionDialog() {
        AppDialogs.showOneButtonDialog(this, "權限許可", "請允許存取檔案與存取相機，否則無法正常運作", "確定",
                (dialog, which) -> {
                    // Uses request code 1, which onRequestPermissionsResult matches to show the
                    // dialog again after a denial.
                    ActivityCompat.requestPermissions(this,
                            new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA },
                            1);
                    dialog.dismiss();
                }, false, true);
    }

    /**
     * Returns the written file, or null after deleting a partial file when any exception occurs,
     * including a null byte array. The finally block flushes and closes the stream on both the
     * success path and the error path.
     */
    private File writeBytesToFile(String path, String filename, byte[] bytes) {
        File outFile = getFileInDir(path, filename);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outFile);
            fos.write(bytes);
        } catch (Exception ignored) {
            outFile.delete();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return outFile;
    }

    /**
     * Returns true only when all three permissions are granted. Otherwise it posts the explanation
     * dialog and returns false, so onResume skips the preview.
     */
    public boolean checkPermissions(AppCompatActivity activity) {
        int permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permissionReadExternalStorage = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        int permissionCamera = ActivityCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        if (permissionWriteExternalStorage == android.content.pm.PackageManager.PERMISSION_GRANTED && permissionReadExternalStorage == android.content.pm.PackageManager.PERMISSION_GRANTED
                && permissionCamera == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            activity.runOnUiThread(() -> showPermissionDialog());
            return false;
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_status:
                if (recording) {
                    // Cleared first so the timer tasks stop counting and blinking while the export
                    // runs.
                    recording = false;
                    exportTask = new AsyncTask<Object, Void, Void>() {

                        // Both flags are volatile because the SDK callback and the UI-thread
                        // onPostExecute read or write them from other threads.
                        volatile boolean waitingCallback = true;
                        volatile boolean failed = false;

                        @Override
                        protected Void doInBackground(Object... params) {
                            try {
                                // The picture callback clears waitingCallback, and the loop below
                                // holds the export until it has fired.
                                signer.takePicture(() -> waitingCallback = false);
                                signer.stopRecord();
                                signer.prepareRecorder();
                                // Busy-wait until the SDK callback has fired
                                while (waitingCallback) {
                                }
                                // Every output goes into cache/SignVideo/ under a fixed name, so a
                                // new recording overwrites the files from the previous one.
                                String cachePath = getCacheDir() + File.separator + "SignVideo" + File.separator;
                                byte[] signedVideo = signer.signAndEncrypt(SignSourceType.SignVideo, certificate, null);
                                signVideoFile = writeBytesToFile(cachePath, "SignVideo_SIGN.mp4", signedVideo);
                                // This signed signature video is the one played back for review;
                                // it is not added to the zip.
                                videoPath = signVideoFile.getAbsolutePath();

                                byte[] signedCamera = signer.signAndEncrypt(SignSourceType.CameraVideo, certificate, null);
                                cameraVideoFile = writeBytesToFile(cachePath, "SignVideo.mp4", signedCamera);

                                byte[] signedPicture = signer.signAndEncrypt(SignSourceType.SignImage, certificate, null);
                                signPictureFile = writeBytesToFile(cachePath, "SignPicture.jpg", signedPicture);

                                byte[] signedUserPicture = signer.signAndEncrypt(SignSourceType.CameraImage, certificate, null);
                                userPictureFile = writeBytesToFile(cachePath, "UserPicture.jpg", signedUserPicture);

                                byte[] signedXML = signer.signAndEncrypt(SignSourceType.SignTrackXML, certificate, null);
                                signXmlFile = writeBytesToFile(cachePath, "SignXML.xml", signedXML);

                                // Zips the camera video, signature picture, user picture and XML
                                // just written; a null result is turned into an exception so the
                                // catch marks the export failed.
                                zipFile = zipSignFiles(cachePath);
                                if (zipFile == null) {
                                    throw new IOException("zip not created");
                                }

                            } catch (Exception e) {
                                // Any failure, including a null file from writeBytesToFile, clears
                                // zipFile so that confirm returns no SIGN_PATH.
                                e.printStackTrace();
                                failed = true;
                                zipFile = null;
                            }
                            return null;
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            TextView textview_dialogText1 = progressDialog.findViewById(R.id.textView_dialogText1);
                            textview_dialogText1.setText("檔案處理中");
                            // The dialog is shown only while the activity is not finishing, so it
                            // is never attached to a window that is closing.
                            if (!isFinishing()) {
                                progressDialog.show();
                            }
                            startTime = System.currentTimeMillis();
                        }

                        @Override
                        protected void onPostExecute(Void result) {

                            // The view is reset to the review state on both success and failure;
                            // on failure the user sees a toast and can reset to record again.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            endTime = System.currentTimeMillis();
                            cameraStatusButton.setBackgroundResource(R.drawable.background_video_start);
                            signatureViewLayout.setVisibility(View.GONE);
                            nearLayout.setVisibility(View.GONE);
                            confirmButton.setVisibility(View.VISIBLE);
                            // Stays disabled until the playback completion listener enables it.
                            confirmButton.setEnabled(false);// 設置為false，直到播放完成才允許點擊
                            resetButton.setVisibility(View.VISIBLE);
                            previewText.setVisibility(View.VISIBLE);
                            hintText.setVisibility(View.VISIBLE);
                            cameraViewLayout.setVisibility(View.GONE);
                            replayButton.setVisibility(View.GONE);
                            videoPlayLayout.setVisibility(View.GONE);
                            // Reset here as well, because a manual stop can leave the count
                            // part-way down.
                            countdown = 30;
                            setIconWithTag(timerIcon, R.drawable.background_video_icon);
                            headFrame.setVisibility(View.GONE);
                            // 设置视频播放功能

                            if (failed) {
                                ToastUtils.showToast(SignVideo_Activity.this, "檔案處理失敗，請重新錄製");
                                return;
                            }
                            setupVideoPlayback();

                        }
                    }.execute("");
                } else {
                    // Starts recording before the flag is set, so the timers begin ticking only
                    // once the SDK is recording.
                    signer.startRecord();
                    recording = true;
                    cameraStatusButton.setBackgroundResource(R.drawable.background_video_stop);
                    signatureViewLayout.setVisibility(View.VISIBLE);
                    previewText.setVisibility(View.GONE);
                    hintText.setVisibility(View.GONE);
                    headFrame.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.button_confirm:
                // SIGN_PATH is added only when the export succeeded; RUNTIME is always added.
                Intent resultIntent = new Intent();
                // The zip of the signed files (video, signature picture, photo, sign track) is what
                // the callers upload (FileUploadTask's zipFilePath, the application's SP file).
                if (zipFile != null) {
                    resultIntent.putExtra("SIGN_PATH", zipFile.getAbsolutePath());
                }
                // Processing time in seconds with one decimal; for example, 2340 ms gives "2.3".
                resultIntent.putExtra("RUNTIME",
                        String.format("%.1f", (endTime - startTime) / 1000));
                setResult(RESULT_OK, resultIntent);
                // falls through to finish
            case R.id.button_back:
                // Reached both from the back button and by falling through from confirm after the
                // result is set.
                finish();
                break;
            case R.id.button_phone: // 聯絡客服
                AppDialogs.showTwoButtonDialog(this,
                        "聯絡客服",
                        "服務時間為台股交易日 早上8:00~下午5:00，客服同仁立即協助您排除問題。",
                        "撥打",
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A failure to open the dialer is caught and shown as a toast.
                                try {
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "0200000000"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    SignVideo_Activity.this.startActivity(intent);
                                } catch (Exception e) {
                                    com.belvatra.CALOpen.utils.ToastUtils.showToast(SignVideo_Activity.this, "無法撥打電話");
                                }
                                dialog.dismiss();
                            }
                        },

                        null, true, false);
                break;
            case R.id.button_replay:
                // Restarts the video that is already loaded; completion enables confirm again and
                // shows replay.
                videoView.start();
                replayButton.setVisibility(View.GONE);
                playingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.button_reset:
                // Clears the signature and brings back the recording layout; the cached files stay
                // in place until the next export overwrites them.
                signer.clearSign();
                timerText.setText("請於30秒內完成");
                nearLayout.setVisibility(View.VISIBLE);
                cameraViewLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                resetButton.setVisibility(View.GONE);
                videoPlayLayout.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signvideo);

        // The SDK singleton must be assigned before initViews, which configures it.
        signer = SignSdk.getInstance();
        // Non-cancelable progress dialog; the export task shows and dismisses it.
        progressDialog = new Dialog(this, R.style.Dialog);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.my_dialog);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // Each field is set only for a non-empty extra, so an empty or missing value leaves it
        // null.
        if (!TextUtils.isEmpty(intent.getStringExtra("UserID"))) {
            this.userId = intent.getStringExtra("UserID");

        }
        if (!TextUtils.isEmpty(intent.getStringExtra("ACCOUNT_TYPE"))) {
            this.accountType = intent.getStringExtra("ACCOUNT_TYPE");

        }
        if (!TextUtils.isEmpty(intent.getStringExtra("OPEN_TYPE"))) {
            this.openType = intent.getStringExtra("OPEN_TYPE");

        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timer tasks before the SDK is torn down, then cancels any running export and
        // deletes the temporary files.
        timer.cancel();
        signer.onSdkDestroy();
        if (exportTask != null) {
            exportTask.cancel(true);
        }
        deleteTempFiles();
    }
    @Override
    protected void onPause() {
        super.onPause();
        this.signer.onSdkPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(() -> showPermissionDialog());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the preview only when all permissions are granted; otherwise a dialog asks for
        // them again.
        if (checkPermissions(this)) {
            signer.startPreview();
            // Each resume starts a new thread that runs a new SignVideoTask.
            new Thread(() -> {
                new SignVideoTask(this).execute();
            }).start();
        }
    }


    /**
     * Builds SignFiles_<accountType>_<openType>.zip in outputDir and returns it, or returns null
     * if any step throws, including when an input file is null.
     */
    public File zipSignFiles(String outputDir) {
        try {
            File zipFile = new File(outputDir, "SignFiles_" + accountType + "_" + openType+ ".zip");
            // An existing zip is deleted first, so entries from an earlier export are not kept.
            if (zipFile.exists()) {
                zipFile.delete();
            }

            ZipFile zipFileObj = new ZipFile(zipFile.getAbsoluteFile());
            ZipParameters parameters = new ZipParameters();

            // Method 8 is deflate in the zip format.
            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(5);

            // The password takes characters 0–9, 5–14 and 20–29 of the hex string, giving 30
            // characters with 5–9 repeated. It is then Base64-encoded with NO_WRAP. The hex string
            // needs at least 30 characters, or substring throws and null is returned.
            String md5Hex = TokenSigner.md5Hex(userId);
            String key = md5Hex.substring(0, 10)
                    + md5Hex.substring(5, 15)
                    + md5Hex.substring(20, 30);

            String encodedPassword = Base64.encodeToString(key.getBytes(), 2).trim();

            parameters.setPassword(encodedPassword);
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(0);


            zipFileObj.addFile(cameraVideoFile, parameters);
            zipFileObj.addFile(signPictureFile, parameters);
            zipFileObj.addFile(userPictureFile, parameters);
            zipFileObj.addFile(signXmlFile, parameters);

            return zipFile;
        } catch (Exception ignored) {
        }
        return null;
    }

}
