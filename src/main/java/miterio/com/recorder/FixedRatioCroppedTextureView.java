package miterio.com.recorder;

import android.content.Context;
import android.graphics.Matrix;
import android.view.TextureView;

import miterio.com.recorder.util.ScreenUtil;

/**
 * A camera preview whose height follows the ratio of the cropped size; the preview fills it and
 * what lies outside is cut off, centred.
 */
public class FixedRatioCroppedTextureView extends TextureView {
    private int previewWidth, previewHeight;
    private int croppedWidth, croppedHeight;

    public FixedRatioCroppedTextureView(Context context) {
        super(context);
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    public void setCroppedSize(int width, int height) {
        croppedWidth = width;
        croppedHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (croppedWidth > 0 && croppedHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * croppedHeight / croppedWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewWidth = right - left, viewHeight = bottom - top;
        if (previewWidth <= 0 || previewHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // In portrait the camera frame is shown rotated, so its width and height swap.
        float shownWidth = ScreenUtil.isLandscape(getContext()) ? previewWidth : previewHeight;
        float shownHeight = ScreenUtil.isLandscape(getContext()) ? previewHeight : previewWidth;
        // The texture is stretched to the view; scale it back to the frame's ratio, filling the view.
        float scale = Math.max(viewWidth / shownWidth, viewHeight / shownHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(shownWidth * scale / viewWidth, shownHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
