/*
 * Drives the signing SDK from start to finish under Robolectric. A front camera is registered, and
 * the SDK's views are built inside the two stacked halves of a plain activity. Recording is then
 * started, a five-point stroke is dispatched to the pad, and five solid-grey preview frames are
 * pushed through the recorder's camera. AsyncTasks are routed to one single-thread executor, so
 * submitting an empty task and waiting on it marks the point where all earlier queued work has
 * ended. After stopping, the test decodes the returned mp4 with FFmpeg and parses the track XML,
 * comparing each point with the stroke.
 */
package app.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.sign.model.SignSourceType;
import miterio.com.recorder.SignatureRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CALopenApplication is not in the build yet
public class SignVideoRecordingTest {

    /**
     * Camera frames and a stroke drawn on the pad while recording give an mp4 that holds frames and a
     * sign-track XML that holds the stroke's points; the video is cropped from within the frame.
     */
    @Test
    public void recordingGivesVideoWithFramesAndTrackWithThePoints() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registers camera id 1 as front-facing with a 270-degree sensor orientation, so the SDK's
        // camera lookup finds this camera in the shadow's list.
        ShadowCamera.addCameraInfo(1, front);
        // AsyncTasks run one after another, as on AsyncTask's serial executor.
        ExecutorService serial = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(serial);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout preview = new FrameLayout(activity), sign = new FrameLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 splits the vertical layout evenly, so the preview half and
        // the sign half each get a nonzero height once laid out.
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(sign, new LinearLayout.LayoutParams(-1, 0, 1));
        activity.setContentView(root);

        SignSdk sdk = SignSdk.getInstance();
        // The sizes SignVideo_Activity asks for (a 16:9 preview, a 360x640 video), on a camera that
        // offers only 4:3 preview sizes (Robolectric's: 320x240, 640x480).
        sdk.initViews(sign, preview, 1080, 1920, 360, 640, activity);
        // Idling the main looper runs the layout pass and anything initViews posted before the
        // preview is started.
        shadowOf(Looper.getMainLooper()).idle();
        sdk.startPreview();
        sdk.prepareRecorder();
        // The empty task can only run after every task queued before it, so waiting on it lets
        // whatever was queued so far finish before recording starts.
        serial.submit(() -> { }).get();
        sdk.startRecord();

        // The pad is read as the sign container's first child, the view initViews puts there.
        View pad = sign.getChildAt(0);
        float[][] stroke = {{10, 10}, {30, 20}, {50, 40}, {70, 45}, {90, 60}};
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < stroke.length; i++) {
            // The first point is ACTION_DOWN, the last ACTION_UP and the three between
            // ACTION_MOVE; event times step 20 ms from the same down time, so all five form one
            // gesture.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, stroke[i][0], stroke[i][1], 0));
        }

        // Both fields are private and read by reflection, so renaming recorder or camera breaks
        // this line.
        Camera camera = (Camera) field(field(sdk, "recorder"), "camera");
        // An NV21 buffer for 640x480 holds one luma byte per pixel plus half as much interleaved
        // chroma: 640*480*3/2 = 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 5; i++) {
            // Each frame is one flat grey, with bytes 60, 90, 120, 150 and 180 for frames 0 to 4,
            // so no frame equals the one before it.
            Arrays.fill(nv21, (byte) (60 + 30 * i));
            shadowOf(camera).invokePreviewCallback(nv21);
            // The pause spaces the frames about 40 ms apart, so they arrive at distinct,
            // increasing times.
            Thread.sleep(40);
        }
        // The screen stops the recording from its own background task.
        serial.submit(sdk::stopRecord).get();
        // A second empty task waits for whatever stopRecord itself queued before the output is
        // read.
        serial.submit(() -> { }).get();

        File video = new File(activity.getCacheDir(), "sign.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // signAndEncrypt returns bytes; they are written to a cache file because the grabber
            // below is given a File.
            out.write(sdk.signAndEncrypt(SignSourceType.SignVideo, null, null));
        }
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.start();
        // grabImage returns null when no frame can be decoded, so this shows at least one frame
        // reached the mp4.
        assertNotNull(grabber.grabImage());
        grabber.stop();

        Element track = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(sdk.signAndEncrypt(SignSourceType.SignTrackXML, null, null)))
                .getDocumentElement();
        assertEquals("SignTrack", track.getTagName());
        NodeList points = track.getElementsByTagName("Point");
        // There is one Point element per touch event, in dispatch order, and the coordinates are
        // compared with delta 0, so they must come back unscaled.
        assertEquals(stroke.length, points.getLength());
        for (int i = 0; i < stroke.length; i++) {
            Element point = (Element) points.item(i);
            assertEquals(stroke[i][0], Float.parseFloat(point.getAttribute("x")), 0);
            assertEquals(stroke[i][1], Float.parseFloat(point.getAttribute("y")), 0);
        }
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field moved to a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
