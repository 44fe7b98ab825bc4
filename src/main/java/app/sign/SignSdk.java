/*
 * Gives one shared entry point that drives a SignatureRecorder for on-screen signing with camera
 * video, keeps what it captures, and passes that data to a SignEncryptor for signing and
 * encryption. initViews must run first, because it stores the Context that every video file path
 * depends on. stopRecord turns the drawn signature into JPEG bytes and has the recorder save two
 * videos into the app's files directory. takePicture fills the camera image bytes from frame
 * callbacks. signAndEncrypt later reads these back according to the source type it is given.
 */
package app.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;

import app.sign.util.FileUtils;
import app.sign.model.EncryptParams;
import app.sign.model.PfxSignObject;
import app.sign.model.SignEncryptor;
import app.sign.model.SignSourceType;

import miterio.com.recorder.SignatureRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SignSdk {

    public interface PictureCallback {
        void onPictureTaken();
    }

    private Context context;
    private SignatureRecorder recorder;
    private SignEncryptor encryptor;

    /**
     * These start as empty arrays, so signing an image before it is captured passes zero bytes
     * rather than null.
     */
    private byte[] cameraImageBytes;
    private byte[] signImageBytes;
    private String signVideoName;
    private String pureVideoName;
    /**
     * stopRecord sets this when writing the videos throws; while it is true, signAndEncrypt
     * refuses both video source types.
     */
    private boolean videoSaveFailed;

    private SignSdk() {
        this.recorder = new SignatureRecorder();
        this.encryptor = new SignEncryptor();

        this.cameraImageBytes = new byte[0];
        this.signImageBytes = new byte[0];
        this.signVideoName = "signVideo.mp4";
        this.pureVideoName = "pureVideo.mp4";
    }

    private byte[] getCameraImage() {
        return this.cameraImageBytes;
    }

    /**
     * Reads the whole saved file from disk on each call, so it reflects the last save; initViews
     * must already have set context.
     */
    private byte[] getCameraVideo() {

        byte[] bytes = FileUtils.readAll(new File(this.context.getFilesDir(), pureVideoName));
        return bytes;
    }

    private byte[] getSignImage() {
        return this.signImageBytes;
    }

    private byte[] getSignVideo() {
        byte[] bytes = FileUtils.readAll(new File(this.context.getFilesDir(), signVideoName));

        return bytes;

    }

    public static SignSdk getInstance() {
        Log.d("CG SDK", "get the sdk instance");
        // The holder class builds the instance the first time this call loads it, which JVM class
        // initialization does once per process.
        return SdkHolder.instance;
    }

    public void initViews(ViewGroup signView,
                          ViewGroup videoView,
                          int previewVideoWidth,
                          int previewVideoHeight,
                          int recordVideoWidth,
                          int recordVideoHeight,
                          Context context) {
        Log.d("CG SDK", "init sign and video view [sign: "
                + signView + ", video: "
                + videoView + "]");

        Log.d("CG SDK", "init preview video width and height: "
                + previewVideoWidth + "," + previewVideoHeight);

        Log.d("CG SDK", "init record video width and height: "
                + recordVideoWidth + "," + recordVideoHeight);

        this.context = context;

        this.recorder.init(signView,
                videoView,
                previewVideoWidth,
                previewVideoHeight,
                recordVideoWidth,
                recordVideoHeight,
                context);


    }

    public void clearSign() {
        Log.d("CG SDK", "clear sign");
        recorder.clearSignature();
    }

    public String getSignTrackXml() {
        Log.d("CG SDK", "get sign track xml");
        return recorder.getSignatureText();

    }

    public void onSdkDestroy() {
        Log.d("CG SDK", "sdk on destroy");
        recorder.stop();
    }

    public void onSdkPause() {
        Log.d("CG SDK", "sdk on pause");
        recorder.release();

    }

    public void prepareRecorder() {
        Log.d("CG SDK", "prepare for recorder");
        // start2 runs on an AsyncTask background thread, and this method returns without waiting
        // for it.
        new PrepareRecorderTask(this.recorder).execute();

    }

    public void setPenColor(int r, int g, int b) {
        Log.d("CG SDK", "set pen color [R:" + r + ",G:" + g + ",B:" + b + "]");
        recorder.setPenColor2(r, g, b);

    }

    public void setPenWidth(int penWidth) {
        Log.d("CG SDK", "set pen width: " + penWidth);
        recorder.setPenWidth(penWidth);

    }

    public byte[] signAndEncrypt(
            SignSourceType sourceType,
            PfxSignObject signObject,
            EncryptParams encryptParams
    ) throws Exception {

        Log.d("CG SDK", "do sign and enc:");
        Log.d("CG SDK", "\tsource data type: " + sourceType.name());
        Log.d("CG SDK", "\tsign object: " + signObject);
        Log.d("CG SDK", "\tenc object: " + encryptParams);

        byte[] signedData;
        // set sign and encrypt params
        encryptor.setEncryptParams(encryptParams);
        // Both settings are overwritten on every call, null included, and a null makes the
        // encryptor skip that step.
        encryptor.setSignObject(signObject);


        // Images go through the standard provider, videos through the alternate provider and the
        // track XML through XmlSigner; for example, CameraVideo reads pureVideo.mp4 from the files
        // directory and signs it with the alternate provider.
        switch (sourceType) {
            case SignImage:
                signedData = encryptor.signWithProvider(getSignImage());
                break;
            case SignVideo:
                if (videoSaveFailed) {
                    throw new Exception("Video output not available");
                }
                signedData = encryptor.signWithAltProvider(getSignVideo());
                break;
            case CameraImage:
                signedData = encryptor.signWithProvider(getCameraImage());
                break;
            case CameraVideo:
                if (videoSaveFailed) {
                    throw new Exception("Video output not available");
                }
                signedData = encryptor.signWithAltProvider(getCameraVideo());
                break;
            case SignTrackXML:
                // The track text is encoded as UTF-8, which matches how XmlSigner decodes its
                // input.
                signedData = encryptor.signXml(getSignTrackXml().getBytes("utf-8"));
                break;
            default:
                throw new Exception("Source data type not exist");
        }

        return signedData;
    }

    public void startPreview() {
        Log.d("CG SDK", "start camera preview");
        recorder.resume();

    }

    public void startRecord() {
        Log.d("CG SDK", "start record");
        recorder.beginSignature();

    }

    public void stopRecord() {
        Log.d("CG SDK", "stop record");
        // stopRecording runs on a background thread, and the bitmap capture and save below go
        // ahead without waiting for it.
        new StopRecordTask(this.recorder).execute();

        Log.d("CG SDK", "create sign image");
        Bitmap t = recorder.getSignatureBitmap();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 100 is the highest setting, and the result replaces any earlier signature
        // image.
        t.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        signImageBytes = stream.toByteArray();


        try {
            // The flag is cleared first, so a successful save also clears a failure left by an
            // earlier call.
            videoSaveFailed = false;
            Log.d("CG SDK", "start output video");
            // Opening each file with MODE_PRIVATE and closing it at once either creates the file
            // or truncates it to zero length before the recorder writes to its path.
            FileOutputStream fos = context.openFileOutput(signVideoName, Context.MODE_PRIVATE);
            fos.close();

            FileOutputStream fos2 = context.openFileOutput(pureVideoName, Context.MODE_PRIVATE);
            fos2.close();

            // The first path is the signature video and the second the pure video, the same names
            // that getSignVideo and getCameraVideo read.
            recorder.save(
                    new File(
                            context.getFilesDir(), signVideoName).getAbsolutePath(),
                    new File(context.getFilesDir(), pureVideoName).getAbsolutePath()
            );
            Log.d("CG SDK", "output video end");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CG SDK", "output video fail:" + e.getMessage());
            videoSaveFailed = true;
        }
    }

    public void takePicture(
            final PictureCallback callback
    ) {
        Log.d("CG SDK","take picture");
        // Each frame delivered to this listener overwrites cameraImageBytes and then fires the
        // callback, if one was given.
        recorder.setFrameListener(new SignatureRecorder.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                cameraImageBytes = stream.toByteArray();
                if (callback != null) {
                    callback.onPictureTaken();
                }
            }
        });
    }

    private static class SdkHolder {
        static SignSdk instance;

        static {
            instance = new SignSdk();
        }
    }
}
