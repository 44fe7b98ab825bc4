/*
 * Full-screen activity that takes one photo with the legacy Camera API and returns its file path.
 * The requestCode extra picks the camera (7 opens the front one) and the tour images shown over
 * the preview. Once the preview surface exists, openCamera runs after the camera permission is
 * granted, retrying every second while opening throws. It then sizes the display frame and starts
 * the preview. A capture writes a JPEG to the cache directory and freezes the preview, clear
 * deletes it and resumes, and next finishes with RESULT_OK and the path under the PATH extra.
 */
package com.belvatra.CALOpen.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.ImagePagerAdapter;
import com.belvatra.CALOpen.utils.CameraUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class Camera_Activity extends Activity implements
        SurfaceHolder.Callback, View.OnClickListener, ViewPager.OnPageChangeListener {


    private Camera camera;
    /**
     * Torch state, flipped only by updateCameraParams(true); the lightButton background mirrors
     * it.
     */
    private Boolean flashOn = false;
    /**
     * True while there is no live preview: the camera is not open, a photo was just taken, or the
     * camera is being released. Capture needs false and clear needs true.
     */
    private Boolean previewPaused = false;
    private Button nextButton, captureButton, clearButton, lightButton,
            confirmButton;
    private LinearLayout returnButton;
    private FrameLayout displayLayout;
    private CameraPreviewView previewView;
    private FocusFrame focusFrame;
    private SurfaceHolder surfaceHolder;
    private String imagePath;
    /**
     * Zeros mean the fit size is not computed yet, and the global layout listener skips its work.
     */
    private int[] frameSize = new int[]{0, 0};
    private Camera.PictureCallback rawCallback, jpegCallback;
    private Camera.ShutterCallback shutterCallback;
    private RelativeLayout tourLayout;
    private Dialog progressDialog;
    /**
     * Stays -1 when the intent has no extras, which falls to the switch default in onStart and
     * hides the tour.
     */
    private int requestType = -1;
    private GifImageView loadingGif;
    private ArrayList<Integer> imageResIds = new ArrayList<>();
    private ViewPager imagePager;
    /**
     * Carries both the delayed first open and the one-second retries; surfaceDestroyed clears it.
     */
    private final Handler retryHandler = new Handler();

    private void takePicture() {
        try {
            // Exceptions are printed only, so the preview keeps running and previewPaused stays
            // false.
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With false, only focus mode and sizes are set up. With true, the torch is also toggled, or
     * nothing happens at all if hasFlash reports no flash.
     */
    private void updateCameraParams(Boolean switchFlashOn) {
        if (switchFlashOn && !hasFlash()) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);

        // Continuous-picture focus is preferred, then auto; otherwise the device's current mode is
        // kept.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        int[] previewSize = CameraUtils.pickPreviewSize(parameters);

                // frameSize is the display size fitted to the chosen preview size; the global
                // layout listener set up in onStart applies it to displayLayout at the next layout.
                frameSize = CameraUtils.computeFitSize(this, parameters,
                previewSize[0], previewSize[1]);
                displayLayout.requestLayout();

        parameters.setPreviewSize(previewSize[0], previewSize[1]);
        int[] pictureSize = CameraUtils.pickPictureSize(parameters);
        parameters.setPictureSize(pictureSize[0], pictureSize[1]);

        // The torch goes on when it was off and off when it was on, and the button background
        // swaps between light_close and light_open to match.
        if (switchFlashOn) {
            if (!flashOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                flashOn = true;
                lightButton.setBackgroundResource(R.drawable.light_close);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashOn = false;
                lightButton.setBackgroundResource(R.drawable.light_open);
            }
        }

        // Nothing takes effect on the camera until the whole parameter set is applied here.
        camera.setParameters(parameters);
    }

    private void showProcessingDialog() {
        // The content view and text are set again on every show of the same dialog.
        progressDialog.setContentView(R.layout.my_dialog);
        progressDialog.<TextView>findViewById(R.id.textView_dialogText1).setText("資料處理中");
        progressDialog.show();
    }

    private void openCamera() {

        // Without the permission, request code 50 is requested and opening stops.
        // onRequestPermissionsResult then reopens the camera or finishes the activity.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    50);
            return;
        }

        // open camera
        try {
            // 7 opens the front-facing camera. Any other value uses Camera.open(), which opens the
            // first back-facing camera.
            if (requestType == 7) { // front camera
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = Camera.open();
            }
        } catch (RuntimeException e) {
            // While opening throws, capture stays blocked, and the open is retried each second
            // until it succeeds or surfaceDestroyed removes the pending retry.
            previewPaused = true;

            // retry until the camera becomes available
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCamera();
                }
            }, 1000);

            return;
        }
        // The preview view needs the camera for tap focus and the overlay for its frame.
        previewView.setCamera(camera, focusFrame);

        updateCameraParams(false);
        // Turns the sensor's landscape image upright for the portrait layout.
        camera.setDisplayOrientation(90); // Rotate the camera preview by 90
        // degrees

        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview(); // Start the camera preview
            previewPaused = false;
        } catch (Exception e) {
            return;
        }
    }

    private void discardCapture() {
        // Called when saving a capture fails: it removes the partial file, forgets the path and
        // restarts the preview.
        new File(imagePath).delete();
        imagePath = null;
        camera.startPreview();
    }

    private void releaseCamera() {
        // Stop and release happen off the UI thread. Setting previewPaused first makes capture
        // taps a no-op meanwhile.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                previewPaused = true;
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                }
                return null;
            }

        }.execute();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The loading animation is hidden once the last tour page is reached.
        if (position == imageResIds.size() - 1) {
            loadingGif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_capture:
                if (previewPaused == false) {
                    takePicture();
                }
                break;

            case R.id.button_clear:
                // Clear works only after a successful capture. It re-enables the flash button,
                // resumes the preview, hides next and deletes the saved file.
                if (previewPaused && camera != null && imagePath != null) {
                    lightButton.setEnabled(true);
                    camera.startPreview();
                    previewPaused = false;
                    nextButton.setVisibility(View.GONE);
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                }
                break;

            case R.id.button_light:
                updateCameraParams(true);
                break;

            case R.id.button_next:
                // The dialog is shown in onPreExecute and dismissed in onPostExecute. The result
                // is set and the activity finished only when a path exists, so with no path the
                // dialog just flashes.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (!TextUtils.isEmpty(imagePath)) {
                            Intent intent = new Intent();
                            intent.putExtra("PATH", imagePath);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showProcessingDialog();
                    }

                }.execute();
                break;

            case R.id.button_return:
                finish();
                break;

            case R.id.button_tour_confirm:
                tourLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Not cancelable, so the user cannot dismiss it while next is processing.
        progressDialog = new Dialog(this, R.style.Dialog);
        progressDialog.setCancelable(false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is missing, which also falls to the default
            // case and hides the tour.
            requestType = extras.getInt("requestCode");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the live permission state rather than grantResults; if it is still denied, the
        // activity closes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            openCamera();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        tourLayout = findViewById(R.id.relativeLayou_tour);
        nextButton = findViewById(R.id.button_next);
        captureButton = findViewById(R.id.button_capture);
        clearButton = findViewById(R.id.button_clear);
        lightButton = findViewById(R.id.button_light);
        returnButton = findViewById(R.id.button_return);
        confirmButton = findViewById(R.id.button_tour_confirm);
        previewView = findViewById(R.id.cameraPreviewView);
        focusFrame = findViewById(R.id.focusFrame);
        displayLayout = findViewById(R.id.display_layout);
        imagePager = findViewById(R.id.viewPage_image);
        loadingGif = findViewById(R.id.gifImageView_pl);
        // onStart can run again after the activity is stopped, so the list is emptied first to
        // avoid duplicate tour pages.
        imageResIds.clear();
        // tour images depend on which document is being captured
        switch (requestType) {
            case 2:
                try {
                    // A failure to set the animation is ignored; the tour images are still added.
                    loadingGif.setImageResource(R.drawable.move_left);
                } catch (Exception e) {
                }

                imageResIds.add(R.drawable.ocr_front);
                imageResIds.add(R.drawable.ocr_front_reflect);
                imageResIds.add(R.drawable.ocr_front_shadow);
                break;

            case 3:
                imageResIds.add(R.drawable.ocr_back);
                break;

            case 4:
                imageResIds.add(R.drawable.ocr_health);
                break;

            case 6:
                imageResIds.add(R.drawable.bill);
                break;

            case 7:
                imageResIds.add(R.drawable.subaccount);
                break;

            default:
                tourLayout.setVisibility(View.GONE);
                break;
        }
        ImagePagerAdapter imageAdapter = new ImagePagerAdapter(this, imageResIds);
        imagePager.setAdapter(imageAdapter);
        imagePager.addOnPageChangeListener(this);

        nextButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surface type for the camera preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The raw and shutter callbacks are empty; all capture work happens in jpegCallback.
        rawCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
            }
        };

        shutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
            }
        };

        jpegCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    // The file is named after the current time in milliseconds, inside the app
                    // cache directory.
                    imagePath = getCacheDir() + String.format("/%d.jpg",
                            System.currentTimeMillis());
                    File imageFile = new File(imagePath);

                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }

                    try {
                        // If resizing throws, the original JPEG bytes are written instead.
                        data = CameraUtils.resizeJpeg(data);
                    } catch (Exception e) {
                         /* ignore */
                    }

                    FileOutputStream fos = new FileOutputStream(imagePath);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    discardCapture();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    discardCapture();
                    return;
                }

                if (flashOn) {
                    // Clicking runs onClick, which calls updateCameraParams(true) and turns the
                    // torch off because flashOn is true.
                    lightButton.performClick();
                }

                // The frozen frame stays on screen. Flash is disabled and previewPaused set so
                // that only clear or next apply.
                lightButton.setEnabled(false);
                camera.stopPreview(); // Stop the camera preview
                previewPaused = true;
                nextButton.setVisibility(View.VISIBLE);
            }
        };

        ViewTreeObserver vto = displayLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (frameSize[0] == 0) {
                    return; // openCamera has not computed the size yet
                }
                // Applies the size computed by updateCameraParams.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) displayLayout
                        .getLayoutParams();
                lp.width = frameSize[0];
                lp.height = frameSize[1];
                displayLayout.setLayoutParams(lp);

                // The listener removes itself once the size is applied, so it is applied only
                // once. The observer captured before the window attached is dead by now: the
                // view's live one holds the listener.
                ViewTreeObserver obs = displayLayout.getViewTreeObserver();
                if (obs.isAlive()) {
                    obs.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Returns false when no camera is open or there is no current flash mode. It also returns
     * false when the supported modes are null, empty or only "off", so ["off"] gives false and
     * ["off", "torch"] gives true.
     */
    public boolean hasFlash() {
        if (camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();

        if (parameters.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // && binds tighter than ||, so the size-1 and "off" tests are checked together as one
        // case.
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                || supportedFlashModes.size() == 1
                && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }

        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The open is posted 100 ms after the surface exists, so setPreviewDisplay is given a
        // surface that is already created.
        retryHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                openCamera();
            }
        }, 100);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pending opens and retries are dropped first, so none reopens the camera after it is
        // released.
        retryHandler.removeCallbacksAndMessages(null);
        releaseCamera();
    }
}
