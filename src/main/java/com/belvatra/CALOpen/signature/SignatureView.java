/*
 * Captures a finger-drawn signature in an off-screen bitmap, with stroke width that shrinks as
 * drawing speed rises. onTouchEvent drives startStroke, continueStroke and endStroke, which keep
 * the last three TimedPoints and a smoothed speed. drawSegment turns those points into a quadratic
 * Bézier, drawBezier stamps it dot by dot onto bitmapCanvas, and onDraw copies the bitmap to the
 * screen. The bitmap is first created in onLayout, so drawing needs a completed layout, and
 * clear() rebuilds the bitmap from the last recorded layout bounds.
 */
package com.belvatra.CALOpen.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvatra.CALOpen.R;

import app.resources.StyleResources;

public class SignatureView extends View {
    /**
     * Weight of the newest speed sample in the moving average in continueStroke; the remaining 0.8
     * stays with the previous smoothed speed.
     */
    private final float smoothingFactor = 0.2F;
    private final Context context;
    private int backgroundColor;
    private int penColor;
    private float penSize;
    private boolean signatureEnabled;
    /**
     * Holds every stroke drawn so far; onDraw only blits this bitmap and never replays stored
     * points.
     */
    private Bitmap signatureBitmap;
    private Paint penPaint;
    private Paint bitmapPaint;
    private Canvas bitmapCanvas;
    /**
     * currentPoint is the newest sample, lastPoint the one before it and prevPoint the one before
     * that; each new sample shifts all three down by one.
     */
    private TimedPoint currentPoint;
    private TimedPoint lastPoint;
    private TimedPoint prevPoint;
    /**
     * smoothedSpeed and currentWidth carry the previous segment's end values, so each new segment
     * starts at the width where the last one ended.
     */
    private float smoothedSpeed;
    private float currentWidth;
    private boolean outOfBounds;
    private int layoutLeft;
    private int layoutTop;
    private int layoutRight;
    private int layoutBottom;
    private Rect boundsRect;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // A View that sets this flag skips onDraw; clearing it makes onDraw run.
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);

        // Reads the attributes by index within StyleResources.signature and falls back to resource
        // defaults; the TypedArray is recycled in finally even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                StyleResources.signature,
                0, 0);

        try {
            backgroundColor = a.getColor(0, context.getResources().getColor(R.color.white));
            penColor = a.getColor(2, context.getResources().getColor(R.color.penRoyalBlue));
            penSize = a.getDimension(3, context.getResources().getDimension(R.dimen.pen_size));
            signatureEnabled = a.getBoolean(1, true);
        } finally {
            a.recycle();
        }

        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        penPaint.setColor(penColor);
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penSize);

        // Used only in onDraw to blit the signature bitmap.
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setColor(0xFF000000);
    }

    /**
     * Samples the quadratic curve start→control→end by de Casteljau: it lerps along both control
     * legs, then lerps between those two points, and draws a round dot at each t with a width
     * interpolated linearly from startWidth to endWidth.
     */
    private void drawBezier(TimedPoint start, TimedPoint control, TimedPoint end, float startWidth, float endWidth, float speed) {
        float t;
        float tStep;

        // Faster strokes cover more pixels per segment, so the step shrinks to keep the dots
        // overlapping. Speed 5 gives 0.0085−0.0025=0.006, about 167 dots, against 100 dots at
        // 0.01. The upper bound keeps the step positive, since the formula reaches zero at speed
        // 17.
        if (speed > 1.6F && speed < 15F) {
            tStep = (0.0085F - speed * 5e-04F);
        }else{
            tStep = 0.01F;
        }
        for (t = 0.0F; t < 1.0F; t += tStep) {
            float startX = lerp(start.x, control.x, t);
            float startY = lerp(start.y, control.y, t);
            float endX = lerp(control.x, end.x, t);
            float endY = lerp(control.y, end.y, t);
            float x = lerp(startX, endX, t);
            float y = lerp(startY, endY, t);
            float width = startWidth + t * (endWidth - startWidth);
            // Clamped so that the taper to 0 in endStroke, and the negative widths widthFor gives
            // at high speed, still leave a 1-pixel dot.
            if (width < 1) {
                width = 1;
            }
            penPaint.setStrokeWidth(width);
            bitmapCanvas.drawPoint(x, y, penPaint);
        }
    }

    /**
     * The curve runs from the midpoint of prevPoint and lastPoint, through lastPoint, to the
     * midpoint of lastPoint and currentPoint. Consecutive segments therefore meet at shared
     * midpoints, which rounds off the corners of the raw polyline.
     */
    private void drawSegment(float startWidth, float endWidth, float speed) {
        // Smooth the middle stroke.
        TimedPoint prevPt = midpoint(lastPoint, prevPoint);
        TimedPoint centerPt = lastPoint;
        TimedPoint currPt = midpoint(currentPoint, lastPoint);
        drawBezier(prevPt, centerPt, currPt, startWidth, endWidth, speed);
    }

    private float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    /**
     * Linear fall-off: with penSize 6, a smoothed speed of 1.2 px/ms gives 4.8. Speeds at or above
     * penSize give zero or less, and drawBezier then draws at 1.
     */
    private float widthFor(float speed) {
        return penSize - speed * 1.0F;
    }

    private TimedPoint midpoint(TimedPoint start, TimedPoint end) {
        return new TimedPoint(
                (start.x + end.x) / 2, (start.y + end.y) / 2, (start.timestamp + end.timestamp) / 2);
    }

    /**
     * Sizes the bitmap from the layout bounds (left 10 and right 410 give width 400) and fills it
     * with backgroundColor, which discards all earlier strokes. Bitmap.createBitmap throws when
     * the width or height is zero.
     */
    private void initBitmap(int left, int top, int right, int bottom) {
        signatureBitmap = null;
        bitmapCanvas = null;

        int signatureWidth = right - left;
        int signatureHeight = bottom - top;

        signatureBitmap = Bitmap.createBitmap(signatureWidth, signatureHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(signatureBitmap);
        bitmapCanvas.drawColor(backgroundColor);
    }

    /**
     * Seeds all three points with the touch-down sample so the first segment has valid neighbours,
     * and restarts the width at penSize and the speed at 0. Nothing is drawn here; a lone tap is
     * drawn by endStroke.
     */
    private void startStroke(float x, float y) {
        lastPoint = null;
        prevPoint = null;
        currentPoint = null;
        smoothedSpeed = 0F;

        currentWidth = penSize;

        TimedPoint point = new TimedPoint(x, y, System.currentTimeMillis());
        currentPoint = point;
        prevPoint = point;
        lastPoint = point;

        postInvalidate();
    }

    private void continueStroke(float x, float y) {
        // A null lastPoint means clear() ran during the gesture, so moves are ignored until the
        // next ACTION_DOWN.
        if (lastPoint == null) {
            return;
        }

        prevPoint = lastPoint;
        lastPoint = currentPoint;
        currentPoint = new TimedPoint(x, y, System.currentTimeMillis());

        TimedPoint p0 = lastPoint;
        TimedPoint p1 = currentPoint;
        // Speed is in pixels per millisecond. Blending example: a previous smoothed speed of 1.0
        // and a raw speed of 2.0 give 0.2·2 + 0.8·1 = 1.2.
        float speed = p1.speedTo(p0);

        speed = smoothingFactor * speed + (1 - smoothingFactor) * smoothedSpeed;

        float width = widthFor(speed);

        drawSegment(currentWidth, width, speed);

        // Stored only after drawing, so drawSegment gets the old width as its start and the new
        // width as its end.
        smoothedSpeed = speed;
        currentWidth = width;

        postInvalidate();
    }

    /**
     * Shifts in the final point and draws one last segment that tapers from currentWidth toward 0,
     * reusing smoothedSpeed instead of measuring a new speed. On a tap, prevPoint and lastPoint
     * both equal the down point, so the curve runs from that point to its midpoint with the up
     * point.
     */
    private void endStroke(float x, float y) {
        if (lastPoint == null) {
            return;
        }
        prevPoint = lastPoint;
        lastPoint = currentPoint;
        currentPoint = new TimedPoint(x, y, System.currentTimeMillis());
        drawSegment(currentWidth, 0, smoothedSpeed);

        postInvalidate();
    }

    /**
     * Resets the stroke state and replaces the bitmap with a blank one, sized from the last layout
     * and filled with the current backgroundColor.
     */
    public void clear() {
        lastPoint = null;
        prevPoint = null;
        currentPoint = null;
        smoothedSpeed = 0F;
        currentWidth = 0;

        initBitmap(layoutLeft, layoutTop, layoutRight, layoutBottom);

        postInvalidate();
    }

    public boolean isEnableSignature() {
        return signatureEnabled;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPenColor() {
        return penColor;
    }

    public float getPenSize() {
        return penSize;
    }

    /**
     * Asks Bitmap.createScaledBitmap for a filtered bitmap at the source's own width and height.
     * It needs the first layout to have created signatureBitmap.
     */
    public Bitmap getSignatureBitmap() {
        return Bitmap.createScaledBitmap(signatureBitmap, signatureBitmap.getWidth(), signatureBitmap.getHeight(), true);
    }

    /**
     * Returns "SignatureView Version : " followed by the package's versionName, or null when the
     * package lookup throws.
     */
    public String getVersionInfo() {
        String strCSVVersion = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            if( packageInfo != null ) {
                StringBuilder buffer = new StringBuilder();
                buffer.append("SignatureView");
                buffer.append(" Version : " + packageInfo.versionName);
                strCSVVersion = buffer.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return strCSVVersion;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(signatureBitmap, 0, 0, bitmapPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        layoutLeft = left;
        layoutTop = top;
        layoutRight = right;
        layoutBottom = bottom;

        if (signatureBitmap == null) {
            initBitmap(left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while signing is disabled, or while more than one pointer is down,
        // leaves the event unconsumed for other handlers.
        if (!isEnableSignature()) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                outOfBounds = false;
                // Captured in parent coordinates at touch-down, so moves are tested by adding
                // getLeft/getTop to the view-local event position.
                boundsRect = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move outside the bounds ends the stroke at that sample; later moves
                // outside are ignored.
                if (!boundsRect.contains(this.getLeft() + (int) event.getX(), this.getTop() + (int) event.getY())) {
                    if (!outOfBounds) {
                        outOfBounds = true;
                        endStroke(event.getX(), event.getY());
                    }
                    break;
                }
                // On re-entry a fresh stroke starts at the current point, so no segment joins it
                // to the exit point.
                if (outOfBounds) {
                    outOfBounds = false;
                    startStroke(event.getX(), event.getY());
                    break;
                }
                continueStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A stroke already ended by leaving the view is not ended a second time.
                if (!outOfBounds) {
                    endStroke(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!outOfBounds) {
                    endStroke(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setEnableSignature(boolean signatureEnabled) {
        this.signatureEnabled = signatureEnabled;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
        penPaint.setColor(penColor);
    }

    /**
     * Affects widths computed afterwards, since startStroke and widthFor read penSize; drawBezier
     * sets the paint width again for each dot.
     */
    public void setPenSize(float penSize) {
        this.penSize = penSize;
    }
}
