/*
 * Sizes camera output for the android.hardware.Camera API, preferring an exact 4:3 aspect ratio.
 * It picks a picture size, a preview size and an on-screen frame size, and scales a captured 4:3
 * JPEG to 1600x1200.
 */
package com.belvatra.CALOpen.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.belvatra.CALOpen.common.CommonHelper;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class CameraUtils {

    public static int[] pickPictureSize(Camera.Parameters params) {
        List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        Camera.Size best = pictureSizes.get(0);
        int maxW = 0;
        int maxH = 0;
        int bestIdx = 0;
        for (int i = 0; i < pictureSizes.size(); i++) {
            // Each size of at least 1600x1000 that is narrower or shorter than the current pick
            // replaces it, so 4000x3000, 2048x1536 and 1920x1080 end on 1920x1080 at index 2; if
            // none qualifies, index 0 stays.
            if (pictureSizes.get(i).width >= 1600 && pictureSizes.get(i).height >= 1000
                    && (maxW == 0 || pictureSizes.get(i).width < maxW || pictureSizes.get(i).height < maxH)) {
                maxW = pictureSizes.get(i).width;
                maxH = pictureSizes.get(i).height;
                best = pictureSizes.get(i);
                bestIdx = i;
            }
        }

        // The loop walks back toward index 0 for an exact 4:3 size, so 2048x1536 wins in that
        // example; integer sizes in a 4:3 ratio divide to exactly the same float as 4f/3f.
        for (int i = bestIdx; i >= 0; i--) {
            if ((float) pictureSizes.get(i).width / (float) pictureSizes.get(i).height == 4f / 3f) {
                best = pictureSizes.get(i);
                break;
            }
        }
        return new int[] { best.width, best.height };
    }

    public static int[] computeFitSize(Activity activity, Camera.Parameters params, int wX, int wY) {
        int[] arrSize = new int[2];
        // With a screen height of 1920, wX 4 and wY 3, this gives 1080 by 1440.
        arrSize[0] = (int) (CommonHelper.getScreenHeight(activity) / ((float) wX / wY) / 4.0F * 3.0F);
        arrSize[1] = (int) (CommonHelper.getScreenHeight(activity) / 4.0F * 3.0F);
        return arrSize;
    }

    public static int[] pickPreviewSize(Camera.Parameters params) {
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        int idx = 0;
        for (int i = 0; i < previewSizes.size(); i++) {
            float ratio = (float) previewSizes.get(i).width / (float) previewSizes.get(i).height;
            // The first exact 4:3 preview size is used, and otherwise the first one listed.
            if (ratio == 4f / 3f) {
                idx = i;
                break;
            }
        }
        return new int[] { previewSizes.get(idx).width, previewSizes.get(idx).height };
    }

    public static byte[] resizeJpeg(byte[] data) {
        // decodeByteArray returns null for data it cannot decode, and getWidth then throws.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (ratio == 4f / 3f) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // These factors map any 4:3 image to 1600x1200, for example 0.4 for 4000x3000; other
            // ratios are returned untouched.
            matrix.postScale(1600f / w, 1200f / h);
            Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            data = stream.toByteArray();
            bitmap.recycle();
        }
        return data;
    }
}
