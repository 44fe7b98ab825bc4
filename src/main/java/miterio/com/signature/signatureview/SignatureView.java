/*
 * Draws single-finger signatures into an off-screen bitmap that onDraw copies to the screen, once
 * onLayout has created that bitmap at the view's size and setEnableSignature(true) has been
 * called. onTouchEvent routes each gesture through startStroke, addMovePoint and endStroke, which
 * shift a window of the three newest samples. drawSegment turns that window into a quadratic curve
 * and drawCurve stamps round dots along it, narrowing them as the smoothed finger speed rises.
 */
package miterio.com.signature.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import miterio.com.signature.signatureview.model.MotionPoint;

public class SignatureView extends View {
    private boolean enableSignature = false; //default
    /**
     * Only applied when createCanvas fills a new bitmap; changing it later leaves drawn pixels
     * alone.
     */
    private int backgroundColor = Color.WHITE;
    private int penColor = Color.BLACK; //default
    /**
     * Width at zero speed and the width each stroke starts from.
     */
    private float penSize = 5.0F; //default
    private Canvas canvas;
    private Paint bitmapPaint;
    private Bitmap signatureBitmap;
    private Paint paint;
    /**
     * Speed and width carried from one segment to the next so neighbouring segments join without a
     * jump in width.
     */
    private float lastVelocity;
    private float lastWidth;
    /**
     * Newest, previous and oldest samples of the current stroke; startStroke sets all three to the
     * first sample.
     */
    private MotionPoint currentPoint;
    private MotionPoint lastPoint;
    private MotionPoint secondLastPoint;
    /**
     * Set while the finger is outside the view so the stroke is ended once and restarted when the
     * finger comes back.
     */
    private boolean outOfBounds;
    private Rect bounds;
    private int layoutLeft;
    private int layoutRight;
    private int layoutTop;
    private int layoutBottom;

    public SignatureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(penColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Returns whether the SignatureView is enable sign.
     *
     * @return whether the SignatureView is enable sign
     */
    public boolean isEnableSignature() {
        return this.enableSignature;
    }

    /**
     * Change to enable signature or disable signature
     */
    public void setEnableSignature(boolean enableSignature) {
        this.enableSignature = enableSignature;
    }

    /**
     * Returns the background color of the SignatureView
     *
     * @return background color
     */
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Change the background color of the SignatureView
     *
     * @see #getBackgroundColor()
     */
    @Override
    public void setBackgroundColor(int newColor) {
        // Overrides View without calling super, so the view's own background is untouched and only
        // bitmaps created later use this color.
        this.backgroundColor = newColor;
    }

    /**
     * Returns the pen color for new strokes.
     *
     * @return the pen color
     */
    public int getPenColor() {
        return this.penColor;
    }

    /**
     * Changes the color for new pen strokes to the specified value.
     *
     * @see #getPenColor()
     */
    public void setPenColor(int newColor) {
        this.penColor = newColor;
        this.paint.setColor(newColor);
    }

    /**
     * Returns the pen size for new strokes.
     *
     * @return the pen size
     */
    public float getPenSize() {
        return this.penSize;
    }

    /**
     * Changes the size for new pen strokes to the specified value.
     *
     * @see #getPenSize()
     */
    public void setPenSize(float newSize) {
        // Read by calcWidth on every move sample and by startStroke, so a change applies from the
        // next sample, even mid-stroke.
        this.penSize = newSize;
    }

    /**
     * Copies the off-screen bitmap at the view origin; strokes are painted onto that bitmap and
     * postInvalidate schedules this copy.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.signatureBitmap, 0.0F, 0.0F, this.bitmapPaint);
    }

    /**
     * Returns the signature bitmap which is empty or contains the drawing.
     *
     * @return the signature bitmap
     */
    public Bitmap getSignatureBitmap() {
        Bitmap original = this.signatureBitmap;
        // Passes the bitmap's own width and height, so the result keeps its size; returns null
        // before layout has made a bitmap.
        return original != null ? Bitmap.createScaledBitmap(original, original.getWidth(), original.getHeight(), true) : null;
    }

    /**
     * Set signature bitmap
     */
    public void setBitmap(Bitmap signatureBitmap) {
        if (signatureBitmap != null) {
            this.signatureBitmap = signatureBitmap;
            // Later strokes paint onto the given bitmap, which must be mutable for the Canvas
            // constructor to accept it; a null argument is ignored.
            this.canvas = new Canvas(signatureBitmap);
            postInvalidate();
        }
    }

    /**
     * Return the package version name
     *
     * @return the version name
     */
    public String getVersionName() {
        return "1.0.18.1114";
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.layoutLeft = left;
        this.layoutTop = top;
        this.layoutRight = right;
        this.layoutBottom = bottom;

        // A bitmap is only made when none exists, so later layouts keep the drawing and its size;
        // e.g. left 0, right 600, top 0, bottom 300 gives 600 by 300.
        if (this.signatureBitmap == null) {
            this.createCanvas(left, top, right, bottom);
        }
    }

    private void createCanvas(int left, int top, int right, int bottom) {
        // Both start null so a zero or negative size leaves no canvas, which makes drawCurve
        // return early.
        this.signatureBitmap = null;
        this.canvas = null;
        int width = right - left;
        int height;

        if ((width > 0) && ((height = bottom - top) > 0)) {
            this.signatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(this.signatureBitmap);
            this.canvas.drawColor(this.backgroundColor);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnableSignature()) {
            return false;
        }

        if (event.getPointerCount() > 1) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                this.outOfBounds = false;
                this.bounds = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
                this.startStroke(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                // Touch coordinates are view-local while bounds is in parent coordinates, so the
                // view's left and top are added; e.g. left 100, right 300, x 250 tests 350, which
                // is outside.
                if (!this.bounds.contains(this.getLeft() + (int) event.getX(), this.getTop() + (int) event.getY())) {
                    if ((!this.outOfBounds)) {
                        this.outOfBounds = true;
                        this.endStroke(event.getX(), event.getY());
                    }
                } else {
                    // Re-entering starts a new stroke at the entry point instead of joining across
                    // the stretch outside the view.
                    if ((this.outOfBounds)) {
                        this.outOfBounds = false;
                        this.startStroke(event.getX(), event.getY());
                    } else {
                        // Only the event's current coordinates are used; batched historical
                        // samples are not read.
                        this.addMovePoint(event.getX(), event.getY());
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                // If the finger left the view the stroke already ended there, so nothing more is
                // drawn.
                if (!this.outOfBounds) {
                    this.endStroke(event.getX(), event.getY());
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (!this.outOfBounds) {
                    this.endStroke(event.getX(), event.getY());
                }
                return true;

            default:
                return true;
        }
    }

    private void startStroke(float x, float y) {
        this.lastVelocity = 0.0F;
        this.lastWidth = this.penSize;
        // Clear the points.
        this.lastPoint = null;
        this.secondLastPoint = null;
        this.currentPoint = null;
        // All three samples are the first point, so the first move draws from it to the midpoint
        // between it and the next sample.
        MotionPoint tempPoint = new MotionPoint(x, y, System.currentTimeMillis());
        this.currentPoint = tempPoint;
        this.lastPoint = tempPoint;
        this.secondLastPoint = tempPoint;
        this.postInvalidate();
    }

    private void addMovePoint(float x, float y) {
        if ((this.lastPoint == null)) {
            return;
        }

        this.secondLastPoint = this.lastPoint;
        this.lastPoint = this.currentPoint;
        this.currentPoint = new MotionPoint(x, y, System.currentTimeMillis());
        // Exponential smoothing of 80 percent old speed and 20 percent new; e.g. previous 0 and
        // new 2 px per ms gives 0.4, so width 4.6 for pen size 5.
        float velocity = (0.8F * this.lastVelocity) + ((0.2F) * this.currentPoint.speed(this.lastPoint));
        float width = this.calcWidth(velocity);
        this.drawSegment(this.lastWidth, width, velocity);
        this.lastVelocity = velocity;
        this.lastWidth = width;
        this.postInvalidate();
    }

    private void endStroke(float x, float y) {
        if (this.lastPoint == null) {
            return;
        }

        this.secondLastPoint = this.lastPoint;
        this.lastPoint = this.currentPoint;
        this.currentPoint = new MotionPoint(x, y, System.currentTimeMillis());
        // End width 0 tapers the last segment; drawCurve clamps the dots to at least 1 px.
        this.drawSegment(this.lastWidth, 0.0F, this.lastVelocity);
        this.postInvalidate();
    }

    private void drawSegment(float startWidth, float endWidth, float velocity) {
        // The curve runs from the midpoint of the two older samples to the midpoint of the two
        // newer ones with lastPoint as control; e.g. (0,0), (10,0), (10,10) gives (5,0) to (10,5)
        // bent toward (10,0).
        MotionPoint controlPoint1 = this.midPoint(this.lastPoint, this.secondLastPoint);
        MotionPoint controlPoint2 = this.midPoint(this.currentPoint, this.lastPoint);
        this.drawCurve(controlPoint1, this.lastPoint, controlPoint2, startWidth, endWidth, velocity);
    }

    private float calcWidth(float velocity) {
        // Width drops 1 px per unit of speed and can fall below 1 or zero; drawCurve clamps it
        // when stamping.
        return this.penSize - ((1.0F) * velocity);
    }

    private MotionPoint midPoint(MotionPoint a, MotionPoint b) {
        return new MotionPoint((a.x + b.x) / 2.0F, (a.y + b.y) / 2.0F, (a.time + b.time) / 2);
    }

    private void drawCurve(MotionPoint controlPoint1, MotionPoint ctrlPoint, MotionPoint controlPoint2, float startWidth, float endWidth, float velocity) {
        if (this.canvas == null) {
            return;
        }

        float adjustedStep = 0.01F;
        // Between speeds 1.6 and 15 the step shrinks with speed, e.g. 5 gives 0.006, about 167
        // dots instead of 100, so faster and longer segments get denser dots.
        if (velocity > 1.6F && velocity < 15.0F) {
            adjustedStep = 0.0085F - (velocity * 0.0005F);
        }

        // Sample the quadratic curve and stamp points with an interpolated width.
        float s = 0.0F;
        while (s < 1.0F) {
            float p1x = lerp(controlPoint1.x, ctrlPoint.x, s);
            float p1y = lerp(controlPoint1.y, ctrlPoint.y, s);
            float p2x = lerp(ctrlPoint.x, controlPoint2.x, s);
            float p2y = lerp(ctrlPoint.y, controlPoint2.y, s);
            // Interpolating between the two interpolated lines again gives the quadratic curve
            // point at s.
            float x = lerp(p1x, p2x, s);
            float y = lerp(p1y, p2y, s);
            // Width moves linearly from startWidth to endWidth; s stays below 1, so the end point
            // is left for the next segment to stamp.
            float pointWidth = ((endWidth - startWidth) * s) + startWidth;
            this.paint.setStrokeWidth(pointWidth < 1.0F ? 1.0F : pointWidth);
            this.canvas.drawPoint(x, y, this.paint);
            s += adjustedStep;
        }
    }

    private float lerp(float fromValue, float toValue, float s) {
        return fromValue + ((toValue - fromValue) * s);
    }
}
