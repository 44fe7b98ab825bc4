/*
 * Camera preview surface that turns a single-finger tap into tap-to-focus, and drives a FocusFrame
 * overlay through a Handler. A tap records its position, runs focusAt, clears pending messages and
 * posts message 1, which draws a blue frame at the tap. The autofocus callback then posts 3
 * (green) on success or 2 (red) on failure, and each of these queues message 0 after 500 ms to
 * hide the frame. A failed focus also moves the camera to continuous-picture or auto focus,
 * reusing the preview and picture sizes that focusAt stored. Taps do nothing until setCamera has
 * supplied the camera and overlay.
 */
package com.belvatra.CALOpen.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.belvatra.CALOpen.utils.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraPreviewView extends SurfaceView {
	private Camera camera;
	private FocusFrame focusFrame;
	private int[] previewSize;
	private int[] pictureSize;
	private float touchX;
	private float touchY;
	private int focusCount = 0;
	/**
	 * Created with the looper of the thread that builds the view, so every overlay update runs
	 * there, including updates posted from the autofocus callback.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 hides the frame; 2 and 3 queue it to clear the red or green frame
				// after half a second.
				focusFrame.setFocus(false, 0.0F, 0.0F);
				focusFrame.invalidate();
				return false;
			case 1:
				focusFrame.setPaintColor(Color.BLUE);
				focusFrame.setFocus(true, touchX, touchY);
				focusFrame.invalidate();
				return true;
			case 2:
				focusFrame.setPaintColor(Color.RED);
				focusFrame.setFocus(true, touchX, touchY);
				focusFrame.invalidate();
				handler.sendEmptyMessageDelayed(0, 500);
				return true;
			case 3:
				focusFrame.setPaintColor(Color.GREEN);
				focusFrame.setFocus(true, touchX, touchY);
				focusFrame.invalidate();
				handler.sendEmptyMessageDelayed(0, 500);
				return true;
			default:
				return false;
			}
		}
	});

	// Maps a touch point to the camera's -1000..1000 area coordinates
	private Rect getFocusRect(float touchX, float touchY, float size) {
		// In a 1000×2000 view, a tap at (250, 1500) with size 1 gives unit 200, x -500 and y 500,
		// so the rectangle is left -600, top 400, right -400, bottom 600. Near an edge the right
		// or bottom side is clamped, so the rectangle shrinks. A tap at the right edge gives left
		// 900 and right 1000.
		int unit = Float.valueOf(size * 200).intValue();
		int x = (int) ((touchX / getWidth()) * 2000 - 1000);
		int y = (int) ((touchY / getHeight()) * 2000 - 1000);
		int left = clamp(x - unit / 2, -1000, 1000);
		int right = clamp(left + unit, -1000, 1000);
		int top = clamp(y - unit / 2, -1000, 1000);
		int bottom = clamp(top + unit, -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	private int clamp(int value, int min, int max) {
		if (value > max)
			return max;

		if (value < min)
			return min;

		return value;
	}

	private void focusAt(MotionEvent touchEvent) {
		// Taps are ignored until setCamera has supplied a camera.
		if (camera == null)
			return;

		// Stops any focus run from an earlier tap before the new areas are set.
		camera.cancelAutoFocus();
		Camera.Parameters parameters = camera.getParameters();

		parameters.setPictureFormat(ImageFormat.JPEG);
		if (parameters.getMaxNumFocusAreas() > 0) {
			List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
			Rect rect = getFocusRect(touchEvent.getX(), touchEvent.getY(), 1f);
			// A single area with weight 400. Metering below uses size 1.5, a 300-unit square
			// around the same point.
			focusAreas.add(new Camera.Area(rect, 400));
			parameters.setFocusAreas(focusAreas);
		}
		if (parameters.getMaxNumMeteringAreas() > 0) {
			Rect rect = getFocusRect(touchEvent.getX(), touchEvent.getY(), 1.5f);
			List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Camera.Area(rect, 400));
			parameters.setMeteringAreas(meteringAreas);
		}

		// Both sizes are kept in fields because configureCameraParameters, called from the focus
		// callback, sets them again from these values.
		previewSize = CameraUtils.pickPreviewSize(parameters);
		parameters.setPreviewSize(previewSize[0], previewSize[1]);

		pictureSize = CameraUtils.pickPictureSize(parameters);
		parameters.setPictureSize(pictureSize[0], pictureSize[1]);
		// Macro mode, or auto mode where macro is not supported, is used for the tap focus; a
		// failed focus switches to continuous or auto mode in configureCameraParameters.
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}

		try {
			camera.setParameters(parameters);
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					try {
						focusCount++;
						if (success) {
							handler.sendEmptyMessage(3);
						} else {
							handler.sendEmptyMessage(2);
							configureCameraParameters(camera);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelPendingMessages() {
		// Removes message 0 queued by an earlier tap, so the new frame is not hidden early by the
		// old timer.
		handler.removeCallbacksAndMessages(null);
	}

	private void configureCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureFormat(ImageFormat.JPEG);
		if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} else if (parameters.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// Uses the sizes focusAt stored, which are already set because this method runs only from
		// focusAt's callback.
		parameters.setPreviewSize(previewSize[0], previewSize[1]);
		parameters.setPictureSize(pictureSize[0], pictureSize[1]);
		camera.setParameters(parameters);
	}

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCamera(Camera camera, FocusFrame focusFrame) {
		this.camera = camera;
		this.focusFrame = focusFrame;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch and non-down events are consumed without focusing.
		if (event.getPointerCount() != 1 || event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		
		focusAt(event);
		// Stored for the handler, which reads them when it processes message 1, 2 or 3 after this
		// tap has been handled.
		touchX = event.getX();
		touchY = event.getY();
		
		cancelPendingMessages();
		handler.sendEmptyMessage(1);

		// Returning false for ACTION_DOWN means the rest of this gesture is not delivered to this
		// view.
		return false;
	}
}
