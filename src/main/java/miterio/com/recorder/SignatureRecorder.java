/*
 * Records camera 1's preview together with a live signature pad into two MP4 files: one with the
 * pen strokes drawn over each frame and one with only the filtered camera image. Preview callbacks
 * copy each raw frame into a reusable FrameEntry, stamp it with the time recorded across all
 * segments, and offer it to a bounded queue. A single EncoderThread takes the entries, rotates,
 * flips, crops and scales them through an FFmpeg filter, overlays the signature bitmap and writes
 * both recorders. The expected order is init, then resume or the surface callback to start the
 * preview, start2 to open the recorders and encoder, and beginSignature to begin queuing frames.
 * save copies the temporary recordings to the caller's paths, while stopRecording discards them.
 */
package miterio.com.recorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import miterio.com.recorder.model.FrameEntry;
import miterio.com.recorder.model.Segment;
import miterio.com.recorder.util.CameraUtil;
import miterio.com.recorder.util.ScreenUtil;
import miterio.com.signature.signatureview.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.LinkedBlockingQueue;

import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameFilter;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameFilter;
import org.bytedeco.javacv.FrameRecorder;

public class SignatureRecorder implements TextureView.SurfaceTextureListener {

    Context context;
    private SignaturePad signPad;
    private int cameraId;
    private FixedRatioCroppedTextureView textureView;
    private int previewWidth = 640, previewHeight = 480;
    private int videoWidth = 640, videoHeight = 480;
    private int frameRate = 30;
    private Camera camera;
    /**
     * Stack of start and end times; while recording, the top segment is the open one and has no
     * end time yet.
     */
    private Stack<Segment> segments;
    private FFmpegFrameRecorder recorder,pureRecorder;
    private File recordFile,pureFile;
    /**
     * Set and cleared on the calling thread and read in the preview callback, so it is volatile to
     * keep the change visible across threads.
     */
    private volatile boolean recording = false;
    private EncoderThread encoder;
    private LinkedBlockingQueue<FrameEntry> frameQueue, spareQueue;
    /**
     * queuedFrames counts frames accepted into frameQueue and is only ever incremented.
     */
    private int queuedFrames, bitDepth = 8, channels = 2, frameCount;
    private long elapsedTime;
    private Paint paint = new Paint();
    FrameListener listener;
    String outputPath = "";
    String outputPathPure = "";
    /**
     * One-shot flag: set by setFrameListener and cleared by convertFrame once it has handled a
     * frame.
     */
    boolean capturePending=false;
    /**
     * Discards the current take, since stopRecording deletes the temporary files rather than
     * keeping them.
     */
    public void stop() {
        stopRecording();
    }

    /**
     * Ends the segment and drains the encoder before closing the camera; the recorders and
     * temporary files stay open, so save or stopRecording must still follow to finish them.
     */
    public void release() {
        endSegment();
        stopEncoder();
        stopPreview();
        releaseCamera();
    }

    public void clearSignature() {
        signPad.clear();
    }

    public Bitmap getSignatureBitmap() {
        return signPad.getSignatureBitmap();
    }

    /**
     * Also releases the camera, so a later resume has to reopen it through openCamera.
     */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
        }
        releaseCamera();
    }

    public String getSignatureText() {
        return signPad.getSignatureData();
    }

    /**
     * The next preview frame is turned into a Bitmap and passed to this listener, so each call
     * yields at most one onFrame.
     */
    public void setFrameListener(FrameListener listener){
        capturePending=true;
        this.listener=listener;
    }
    /**
     * Must run before any other method, since it creates the texture view, both queues, the
     * segment stack and the signature pad that the rest of the class dereferences. frameWidth and
     * frameHeight are only the requested preview size, which startPreview may replace with the
     * nearest supported size.
     */
    public void init(ViewGroup signContainer, ViewGroup previewContainer, int frameWidth, int frameHeight, int videoWidth, int videoHeight, Context _context) {
        int[] signXY = new int[2];
        signContainer.getLocationOnScreen(signXY);
        this.cameraId = 1;
        this.context = _context;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.previewWidth = frameWidth;
        this.previewHeight=frameHeight;
        textureView = new FixedRatioCroppedTextureView(context);
        textureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureView.setPreviewSize(previewWidth, previewHeight);
        textureView.setSurfaceTextureListener(this);
        previewContainer.addView(textureView);
        updateTextureSize(previewWidth, previewHeight);
        // Holds at most 10 frames waiting for the encoder; when it is full, the preview callback
        // drops the new frame instead of blocking.
        frameQueue = new LinkedBlockingQueue<FrameEntry>(10);
        // Keeps up to 2 used entries for reuse; any further entries handed back are dropped, and
        // new ones are allocated when none is spare.
        spareQueue = new LinkedBlockingQueue<FrameEntry>(2);
        segments = new Stack<Segment>();
        LayoutInflater mInflater = LayoutInflater.from(context);
        LinearLayout temp = (LinearLayout) mInflater.inflate(R.layout.signview, null);
        signPad = temp.findViewById(R.id.signature_view);
        signPad.setPenColor(Color.BLACK);
        // The pad is detached from its inflated parent before being added, because a view can have
        // only one parent.
        temp.removeView(signPad);
        signContainer.addView(signPad);
    }

    /**
     * Called from inside the preview callback, so slow work here delays frame queuing.
     */
    public interface FrameListener {
        public void onFrame(Bitmap frame);
    }

    /**
     * Ending the segment first stops new frames being queued; the encoder then drains what is
     * already queued before the recorders stop, so every queued frame is written before the files
     * are closed and copied.
     */
    public void save(String filePath,String filePathPure) {
        // Copy the temporary recordings to the requested paths
        outputPath=filePath;
        outputPathPure=filePathPure;

        if (recording) {
            endSegment();
        }
        stopEncoder();
        if (recorder != null) {
            try {
                recorder.stop();
                pureRecorder.stop();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
        }
        // Dropping the segments resets the recording timeline, so the next take starts its
        // timestamps at zero.
        segments.clear();

        File file=new File(outputPath);
        File filePure=new File(outputPathPure);

        boolean copied = false;
        try {
            copyFile(recordFile,file);
            copyFile(pureFile,filePure);
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Passing true deletes the temporary recordings, which is safe here only when the copy
        // has succeeded.
        releaseRecorders(copied);
        // Resetting the start time lets the next beginSignature record a fresh one.
        signPad.signStartTime=0;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the nested finally blocks close the output
     * and then the input even when a read or write throws. An existing dst is overwritten.
     */
    public static void copyFile(File src, File dst) throws IOException {
        InputStream in=new FileInputStream(src);
        try{
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        }finally {
            in.close();
        }
    }

    /**
     * Preparation is skipped while recorders already exist; startEncoder does nothing if recorder
     * stayed null.
     */
    public void start2() {
        if (recorder == null) {
            try {
                prepareRecorder();
                preparePureRecorder();
                recorder.start();
                pureRecorder.start();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
        }
        startEncoder();
    }

    /**
     * Same settings as prepareRecorder except CRF 23 instead of 28; in x264 a lower CRF keeps more
     * quality, so the plain camera file is encoded at higher quality than the overlay file.
     */
    private void preparePureRecorder() {
        pureFile =CameraUtil.getOutputFile("RecorderPure", 2,context);
        if (pureFile != null) {
            pureRecorder = new FFmpegFrameRecorder(pureFile, videoWidth, videoHeight);
            pureRecorder.setFormat("mp4");
            pureRecorder.setFrameRate(frameRate);
            pureRecorder.setVideoCodec(27); //H264
            pureRecorder.setVideoOption("crf", "23");
            pureRecorder.setVideoOption("preset", "superfast");
            pureRecorder.setVideoOption("tune", "zerolatency");
        }
    }
    private void prepareRecorder() {
        // If CameraUtil returns null, recorder is not created and stays null.
        recordFile =CameraUtil.getOutputFile("Recorder", 2,context);
        if (recordFile != null) {
            recorder = new FFmpegFrameRecorder(recordFile, videoWidth, videoHeight);
            recorder.setFormat("mp4");
            recorder.setFrameRate(frameRate);
            recorder.setVideoCodec(27); //H264
            recorder.setVideoOption("crf", "28");
            recorder.setVideoOption("preset", "superfast");
            recorder.setVideoOption("tune", "zerolatency");
        }
    }

    /**
     * On failure the exception is only printed and camera stays null, in which case startPreview
     * returns without doing anything.
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPenColor2(int r, int g, int b) {
        signPad.setPenColor(Color.rgb(r, g, b));
    }

    /**
     * Equal minimum and maximum widths give a constant stroke; values below 2 leave the current
     * widths unchanged.
     */
    public void setPenWidth(int width) {
        if (width >= 2) {
            signPad.setMinWidth(width);
            signPad.setMaxWidth(width);
        }
    }

    /**
     * Sums each segment's duration; an empty stack gives 0.
     */
    private long totalSegmentDuration(Stack<Segment> segments) {
        long totalDuration = 0;
        for (Segment segment : segments) {
            totalDuration += segment.getDuration();
        }
        return totalDuration;
    }

    /**
     * Clearing recording stops the preview callback from queuing frames; when not recording it
     * does nothing, so repeated calls are harmless.
     */
    private void endSegment() {
        if (recording) {
            Segment segment = segments.peek();
            segment.setEndTime(System.currentTimeMillis());
            recording = false;
        }
    }

    /**
     * Earlier segments stay on the stack, so recording time continues from their summed duration
     * instead of restarting, and pauses between segments leave no gap in the timestamps; a call
     * while recording is ignored.
     */
    private void startSegment() {
        if (!recording) {
            Segment segment = new Segment();
            segment.setStartTime(System.currentTimeMillis());
            segments.push(segment);
            recording = true;
        }
    }

    private void startEncoder() {
        if (recorder != null) {
            encoder = new EncoderThread();
            encoder.start();
        }
    }

    /**
     * requestStop clears running and interrupts, then join waits until the thread has drained
     * frameQueue and stopped its filter. The queues are cleared afterwards so leftover entries do
     * not reach a later encoder; with no encoder only the clearing happens.
     */
    private void stopEncoder() {
        if (encoder != null && encoder.isRunning()) {
            encoder.requestStop();
        }
        try {
            if (encoder != null) {
                encoder.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        encoder = null;
        frameQueue.clear();
        spareQueue.clear();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Does nothing when recorder is already null, so the temporary files are deleted at most once
     * per recording.
     */
    private void releaseRecorders(boolean isDelete) {
        if (recorder != null) {
            try {
                recorder.release();
                pureRecorder.release();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
            recorder = null;
            pureRecorder=null;
            if(isDelete){
                //Delete Temp Files
                recordFile.delete();
                pureFile.delete();
            }
        }
    }
    /**
     * Same shutdown as save but without copying, and the temporary files are deleted.
     */
    public void stopRecording() {
        endSegment();
        stopEncoder();
        if (recorder != null) {
            try {
                recorder.stop();
                pureRecorder.stop();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            }
        }
        segments.clear();
        releaseRecorders(true);
    }

    /**
     * Runs the shutdown off the preview callback when the duration limit is reached. It keeps the
     * temporary files, so a later save can still copy recordFile and pureFile, and save then skips
     * the stop calls because recorder is already null.
     */
    class FinishTask extends ProcessingTask<Void, Integer, Void> {
        public FinishTask() {
            super(R.string.processing);
        }

        @Override
        protected Void doInBackground(Void... args0) {
            stopEncoder();
            if (recorder != null) {
                try {
                    recorder.stop();
                    pureRecorder.stop();
                } catch (FrameRecorder.Exception e) {
                    e.printStackTrace();
                }
            }
            segments.clear();
            releaseRecorders(false);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        startPreview(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app rather than the TextureView.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Reopens the camera if stopPreview or release closed it and restarts the preview on the
     * existing surface texture.
     */
    public void resume() {
        if (camera == null) {
            openCamera();
        }
        startPreview(textureView.getSurfaceTexture());
    }

    /**
     * The only caller of startSegment, so frames are queued only after this has been called.
     */
    public void beginSignature() {
        startSegment();
        if (signPad.signStartTime == 0) {
            signPad.signStartTime = System.currentTimeMillis();
        }
    }

    private void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }

        Camera.Parameters cameraParameters = camera.getParameters();
        // The longer requested side is passed as width and the shorter as height; when the chosen
        // size differs, the texture view's cropped size and layout follow it.
        Camera.Size size =CameraUtil.getOptimalPreviewSize(cameraParameters.getSupportedPreviewSizes(), Math.max(previewWidth, previewHeight), Math.min(previewWidth, previewHeight));
        if (previewWidth != size.width || previewHeight != size.height) {
            previewWidth = size.width;
            previewHeight = size.height;
            updateTextureSize(previewWidth, previewHeight);
            textureView.requestLayout();
        }
        cameraParameters.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(cameraParameters);
        camera.setDisplayOrientation(CameraUtil.getDisplayOrientation((Activity) context, cameraId));
        // One buffer at 12 bits per pixel; for 640x480 that is 640*480*3/2 = 460800 bytes.
        int bufSize = previewWidth * previewHeight * 3 / 2;
        byte[] buffer = new byte[bufSize];
        camera.addCallbackBuffer(buffer);
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            private long lastFrameTime;
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The snapshot is taken before the recording check, so it also works while only
                // previewing.
                if(capturePending){
                    convertFrame(data,camera);
                }
                lastFrameTime = System.currentTimeMillis();
                if (recording) {
                    // The top segment is still open, so it is popped while the closed ones are
                    // summed, then pushed back and its live duration added. Example: closed
                    // segments totalling 4000 ms plus 1500 ms into the current one give 5500 ms.
                    Segment segment = segments.pop();
                    long totalDuration = totalSegmentDuration(segments);
                    segments.push(segment);
                    long currentDuration = System.currentTimeMillis() - segment.getStartTime();
                    totalDuration += currentDuration;
                    //120 min
                    if (totalDuration > 2 * 60 * 60 * 1000) {
                        endSegment();
                        new FinishTask().execute();
                        return;
                    }

                    long currentRecordingTime = totalDuration;
                    // Recorder timestamps are in microseconds, so 5500 ms becomes 5,500,000.
                    currentRecordingTime *= 1000;

                    // Reuses a spare entry and its frame buffer when one is available, otherwise
                    // allocates a frame of the current preview size.
                    FrameEntry entry = spareQueue.poll();
                    Frame frame = null;
                    if (entry != null) {
                        frame = entry.getFrame();
                        entry.setTimestamp(currentRecordingTime);
                    } else {
                        frame = new Frame(previewWidth, previewHeight, bitDepth, channels);
                        entry = new FrameEntry(currentRecordingTime, frame);
                    }
                    // Rewinds the image buffer before copying, since a reused frame keeps the
                    // position left by its last put.
                    ByteBuffer frameBuffer = (ByteBuffer) frame.image[0].position(0);
                    frameBuffer.put(data);
                    // offer returns false when 10 frames are already waiting, and the frame is
                    // dropped.
                    if (frameQueue.offer(entry)) {
                        queuedFrames++;
                    }
                }
                // Only one callback buffer was registered, so it must be handed back after each
                // frame or no further preview callbacks arrive.
                SignatureRecorder.this.camera.addCallbackBuffer(data);
            }
        });
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        camera.startPreview();
    }

    /**
     * The raw preview bytes are compressed to JPEG at quality 90 and decoded into a Bitmap; in
     * portrait it is rotated -90 degrees about its center, while in landscape the identity matrix
     * leaves it as it is.
     */
    void convertFrame(byte[] data,Camera camera){

        capturePending=false;
        Camera.Parameters parameters = this.camera.getParameters();
        YuvImage image = new YuvImage(data, parameters.getPreviewFormat(), parameters.getPreviewSize().width, parameters.getPreviewSize().height, null);
        ByteArrayOutputStream bytestream=new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0,0,parameters.getPreviewSize().width,parameters.getPreviewSize().height),90,bytestream);
        byte[] jpegData=bytestream.toByteArray();
        Bitmap bitmapPicture=BitmapFactory.decodeByteArray(jpegData,0,jpegData.length);
        Matrix m=new Matrix();
        if(!ScreenUtil.isLandscape(context)){
            m.setRotate(-90,(float)bitmapPicture.getWidth()/2,(float)bitmapPicture.getHeight()/2);
        }
        Bitmap rotatedBitmap=Bitmap.createBitmap(bitmapPicture,0,0,bitmapPicture.getWidth(),bitmapPicture.getHeight(),m,true);
        if(listener!=null){
            listener.onFrame(rotatedBitmap);
        }
    }

    /**
     * The cropped size is given in view orientation, so in portrait width and height are swapped:
     * a 640x480 preview becomes 480x640.
     */
    private void updateTextureSize(int width, int height) {
        if (ScreenUtil.isLandscape(context)) {
            textureView.setCroppedSize(width, height);
        } else {
            textureView.setCroppedSize(height, width);
        }
    }

    /**
     * Sole consumer of frameQueue; startEncoder starts it and stopEncoder ends it.
     */
    class EncoderThread extends StoppableThread {
        @Override
        public void requestStop() {
            // The interrupt wakes a blocked take(); if it arrives earlier, queued frames are still
            // drained before the thread exits.
            super.requestStop();
            interrupt();
        }

        @Override
        public void run() {
            // The preview size is read once, so the filter's input size stays fixed for this
            // thread even if startPreview later changes the fields.
            int previewWidth = SignatureRecorder.this.previewWidth, previewHeight = SignatureRecorder.this.previewHeight;
            List<String> filters = new ArrayList<>();
            String transposeFilter = null;
            String hflipFilter = null;
            String vflipFilter = null;
            String cropFilter = null;
            String scaleFilter = null;
            // The filters depend on the sensor orientation and facing of cameraId and on the
            // display rotation at the moment the thread starts.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                // Natural portrait rotation: the sensor image is turned upright with a transpose,
                // and the _flip variants add a flip for the front camera.
                case Surface.ROTATION_0:
                    switch (cameraInfo.orientation) {
                        case 90: {
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                transposeFilter = "transpose=cclock_flip";
                            } else {
                                transposeFilter = "transpose=clock";
                            }
                            break;
                        }
                        case 270: {
                            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                transposeFilter = "transpose=clock_flip";
                            } else {
                                transposeFilter = "transpose=cclock";
                            }
                            break;
                        }
                    }
                    // After the transpose the frame is previewHeight wide and previewWidth high. The
                    // crop takes the video aspect, as wide as fits, centered. For example, 640x480
                    // preview and video give crop=480:360:0:140; a 640x480 preview for a 360x640
                    // video gives crop=360:640:60:0.
                    int cropWidth = Math.min(previewHeight, previewWidth * videoWidth / videoHeight);
                    int centerCrop = (cropWidth * videoHeight / videoWidth);
                    cropFilter = String.format("crop=%d:%d:%d:%d", cropWidth, centerCrop, (previewHeight - cropWidth) / 2, (previewWidth - centerCrop) / 2);
                    // videoHeight is passed as the output width and videoWidth as the height, so
                    // 640x480 video gives scale=480:640.
                    scaleFilter = String.format("scale=%d:%d", videoHeight, videoWidth);
                    break;
                // Landscape: no transpose; hflip and vflip start enabled and each case below
                // removes the ones it does not need.
                case Surface.ROTATION_90:
                case Surface.ROTATION_270:
                    vflipFilter = "vflip";
                    hflipFilter = "hflip";
                    switch (rotation) {
                        // At ROTATION_90 vflip is never kept, and hflip stays only for a front
                        // camera with orientation 270.
                        case Surface.ROTATION_90:
                            if (cameraInfo.orientation != 270 || cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                hflipFilter = null;
                            }
                            vflipFilter = null;
                            break;
                        // At ROTATION_270 with an orientation other than 90, hflip is dropped and
                        // vflip stays only for a front camera at 270; with orientation 90, both
                        // flips stay only for the back camera.
                        case Surface.ROTATION_270:
                            if (cameraInfo.orientation != 90) {
                                if (cameraInfo.orientation != 270 || cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    vflipFilter = null;
                                }
                                hflipFilter = null;
                            } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                                vflipFilter = null;
                                hflipFilter = null;
                            }
                            break;
                    }
                    // Crops a centered band of full preview height with the video aspect. Example:
                    // a 1280x720 preview and 640x480 video give 720*640/480 = 960, so
                    // crop=960:720:160:0 and then scale=640:480; the vertical offset always works
                    // out to 0.
                    int centerCrop2 = (previewHeight * videoWidth / videoHeight);
                    cropFilter = String.format("crop=%d:%d:%d:%d", centerCrop2, previewHeight, (previewWidth - centerCrop2) / 2, (previewHeight - previewHeight) / 2);
                    scaleFilter = String.format("scale=%d:%d", videoWidth, videoHeight);
                    break;
            }
            // Joined in this order, with transpose and flips before crop and scale, so the crop
            // numbers refer to the already rotated frame; at ROTATION_180 no case matches and the
            // list stays empty.
            if (transposeFilter != null) {
                filters.add(transposeFilter);
            }
            if (hflipFilter != null) {
                filters.add(hflipFilter);
            }
            if (vflipFilter != null) {
                filters.add(vflipFilter);
            }
            if (cropFilter != null) {
                filters.add(cropFilter);
            }
            if (scaleFilter != null) {
                filters.add(scaleFilter);
            }
            Frame frame = null;
            // The filter input is the preview size, matching the frames the preview callback
            // fills.
            FFmpegFrameFilter frameFilter = new FFmpegFrameFilter(TextUtils.join(",", filters), previewWidth, previewHeight);
            frameFilter.setPixelFormat(24);
            frameFilter.setFrameRate(frameRate);
            try {
                frameFilter.start();
            } catch (FrameFilter.Exception e) {
                e.printStackTrace();
            }
            // Keeps running after a stop request until frameQueue is empty, so frames queued
            // before stopEncoder are still recorded.
            while (running || !frameQueue.isEmpty()) {
                FrameEntry entry = null;
                try {
                    // take blocks on an empty queue; the interrupt from requestStop wakes it.
                    entry = frameQueue.take();
                } catch (InterruptedException ignored) {
                    // An interrupt with frames still queued is ignored so they are drained; with
                    // an empty queue the filter is stopped and the thread ends.
                    if (!frameQueue.isEmpty()) {
                        continue;
                    }
                    try {
                        frameFilter.stop();
                        return;
                    } catch (FrameFilter.Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (recorder != null) {
                    long timeStamp = entry.getTimestamp();
                    // Only moves the timestamp forward, so a frame stamped at or before the last
                    // written time does not set it back; both recorders get the same value, but
                    // only recorder's is compared.
                    if (timeStamp > recorder.getTimestamp()) {
                        recorder.setTimestamp(timeStamp);
                        pureRecorder.setTimestamp(timeStamp);
                    }

                    long startTime = System.currentTimeMillis();
                    try {
                        frameFilter.push(entry.getFrame());
                        frame = frameFilter.pull();
                    } catch (FrameFilter.Exception e) {
                        e.printStackTrace();
                        frame = null;
                    }
                    // When the filter yields no frame, the entry is recycled and nothing is
                    // written.
                    if (frame == null) {
                        spareQueue.offer(entry);
                        continue;
                    }
                    try {
                        long a = System.currentTimeMillis();
                        AndroidFrameConverter converter = new AndroidFrameConverter();
                        // Filtered YUV frame to Bitmap
                        Camera.Parameters cameraParameters = camera.getParameters();
                        int frameWidth = frame.imageWidth;
                        int frameHeight = frame.imageHeight;
                        // The filtered bytes are copied out, 4 leading and 3 trailing bytes are
                        // dropped, and the rest is read as an image in the camera's preview format
                        // at the filtered size.
                        ByteBuffer imageBuffer = (ByteBuffer) frame.image[0].position(0);
                        byte[] data = new byte[imageBuffer.remaining()];
                        imageBuffer.get(data);
                        byte[] validData = new byte[data.length - 7];
                        System.arraycopy(data,4, validData, 0, data.length-7);
                        YuvImage image = new YuvImage(validData, cameraParameters.getPreviewFormat(), frameWidth, frameHeight, null);
                        ByteArrayOutputStream bytestream=new ByteArrayOutputStream();
                        image.compressToJpeg(new Rect(0,0,frameWidth,frameHeight),90,bytestream);
                        byte[] jpegData=bytestream.toByteArray();
                        Bitmap bitmapPicture=BitmapFactory.decodeByteArray(jpegData,0,jpegData.length);

                        // The decoded camera image is drawn onto a mutable ARGB bitmap so the
                        // signature can be painted over it.
                        Bitmap target = Bitmap.createBitmap(frame.imageWidth, frame.imageHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(target);
                        canvas.drawBitmap(bitmapPicture, 0, 0, null);

                        int[] signXY=new int[2];
                        signPad.getLocationOnScreen(signXY);
                        int signWidth=signPad.getWidth();
                        int signHeight=signPad.getHeight();

                        int[] textureXY=new int[2];
                        textureView.getLocationOnScreen(textureXY);
                        int textureWidth=textureView.getWidth();
                        int textureHeight=textureView.getHeight();

                        // Scales the pad's on-screen position and size by frame size over texture
                        // view size, using integer math. Example: a pad at screen (0, 1200) sized
                        // 1080x600, a 1080x1920 texture view and a 480x640 frame give a rectangle
                        // from (0, 400) to (480, 600).
                        int newsignX=(int)(signXY[0]*(frame.imageWidth)/(textureWidth));
                        int newsignY=(int)(signXY[1]*(frame.imageHeight)/(textureHeight));
                        int newsignWidth=(int)(signWidth*(frame.imageWidth)/textureWidth);
                        int newsignHeight=(int)(signHeight*(frame.imageHeight)/textureHeight);
                        //Draw Pen
                        Bitmap sign = signPad.getTransparentSignatureBitmap();
                        Rect d=new Rect();
                        d.left=newsignX;
                        d.top=newsignY;
                        d.right=d.left+newsignWidth;
                        d.bottom=d.top+newsignHeight;
                        paint.setAntiAlias(true);
                        // A null source rectangle draws the whole signature bitmap stretched into
                        // d.
                        canvas.drawBitmap(sign,null,d,paint);

                        //Bitmap to Frame
                        frame.sampleRate=30;
                        // The composite takes the filtered frame's keyFrame, sampleRate and
                        // timestamp; recorder receives the composite, and pureRecorder the
                        // filtered frame without the signature.
                        Frame mergeFrame=converter.convert(target);
                        mergeFrame.keyFrame = frame.keyFrame;
                        mergeFrame.sampleRate=frame.sampleRate;
                        mergeFrame.timestamp = frame.timestamp;
                        recorder.record(mergeFrame);
                        pureRecorder.record(frame);
                    } catch (FrameRecorder.Exception e) {
                        e.printStackTrace();
                    }
                    long endTime = System.currentTimeMillis();
                    elapsedTime += endTime - startTime;
                    long averageTime = elapsedTime / ++frameCount;
                }
                // The entry goes back to spareQueue for the preview callback to reuse; if 2 are
                // already there, it is dropped.
                spareQueue.offer(entry);
            }
            // Reached when running was cleared and the queue was empty at the loop check, the exit
            // other than the interrupt path.
            try {
                frameFilter.stop();
            } catch (FrameFilter.Exception e) {
                e.printStackTrace();
            }
        }
    }

    class StoppableThread extends Thread {
        /**
         * Volatile so that a requestStop from another thread is seen by the loop in run.
         */
        volatile boolean running = true;

        public boolean isRunning() {
            return running;
        }

        public void requestStop() {
            running = false;
        }
    }

    /**
     * AsyncTask base whose lifecycle overrides only call the superclass.
     */
    abstract class ProcessingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        public ProcessingTask(int stringResId) {
        }

        protected void onProgressUpdate(Progress... values) {
            super.onProgressUpdate(values);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
        }
    }
}
