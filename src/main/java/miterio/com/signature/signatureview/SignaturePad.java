/*
 * Each touch event both extends the drawn ink and is logged for the sign track. onTouchEvent feeds
 * points into addPoint, which keeps a short window of points and builds a cubic curve through its
 * middle pair. drawCurve then stamps dots of interpolated width into an off-screen bitmap, which
 * onDraw copies to the screen. Separately, record appends the raw position, time and current width
 * to the newest stroke list, and getSignatureData turns those lists into XML. The bitmap exists
 * only once the view has a size, and clear drops both ink and track.
 */
package miterio.com.signature.signatureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws finger strokes as Bezier curves whose width follows the speed (slow is wide, fast is
 * narrow) into a transparent bitmap, and records every touch point of every stroke for the sign
 * track.
 */
public class SignaturePad extends View {
    /** Wall-clock time the recording began, 0 until then (set and reset by the recorder). */
    public long signStartTime;

    /**
     * Holds at most four points; after a stroke's first curve it is cut back to three after each
     * event.
     */
    private final List<TimedPoint> points = new ArrayList<>();
    /**
     * One list per stroke, added on ACTION_DOWN; record writes into the last list, so one exists
     * before any point is recorded.
     */
    private final List<List<StrokeInfo>> strokes = new ArrayList<>();
    private final BezierCurve curve = new BezierCurve();
    private final Paint paint = new Paint();
    /**
     * Smoothed velocity and width of the previous curve, carried into the next so width changes
     * gradually within a stroke.
     */
    private float lastVelocity;
    private float lastWidth;
    /**
     * Changing the range mid-stroke affects only later curves and later recorded points.
     */
    private int minWidth = 3;
    private int maxWidth = 7;
    /**
     * Created by ensureSignatureBitmap at the view's size; a later size change does not resize it.
     */
    private Bitmap signatureBitmap;
    private Canvas signatureCanvas;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.BLACK);
    }

    public void setPenColor(int color) {
        paint.setColor(color);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * The next stroke creates a fresh blank bitmap; signStartTime is left unchanged.
     */
    public void clear() {
        points.clear();
        strokes.clear();
        signatureBitmap = null;
        signatureCanvas = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while signing.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The window starts empty, so no curve joins this stroke to the previous one.
                points.clear();
                strokes.add(new ArrayList<StrokeInfo>());
                lastVelocity = 0;
                // Starts at the middle of the range, e.g. 3 and 7 give 5.
                lastWidth = (minWidth + maxWidth) / 2f;
                // The first point counts twice, so the first curve starts at it.
                addPoint(new TimedPoint().set(x, y));
                addPoint(new TimedPoint().set(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                addPoint(new TimedPoint().set(x, y));
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are neither drawn nor recorded.
                return false;
        }
        // Recording after addPoint stores the width just computed for this point's curve.
        record(x, y);
        invalidate();
        return true;
    }

    private void record(float x, float y) {
        StrokeInfo info = new StrokeInfo();
        info.point = new PointF(x, y);
        info.time = System.currentTimeMillis();
        info.minWidth = minWidth;
        info.maxWidth = maxWidth;
        // Rounded to whole pixels, e.g. 4.6 becomes 5.
        info.width = Math.round(lastWidth);
        strokes.get(strokes.size() - 1).add(info);
    }

    /**
     * With four points, draws the curve between the middle two, its control points taken from their
     * neighbours, and drops the oldest point.
     */
    private void addPoint(TimedPoint point) {
        points.add(point);
        if (points.size() < 4) {
            return;
        }
        // Taking control points from the neighbours on each side makes consecutive curves share a
        // tangent direction where they meet.
        TimedPoint c2 = controlPoints(points.get(0), points.get(1), points.get(2)).end;
        TimedPoint c3 = controlPoints(points.get(1), points.get(2), points.get(3)).start;
        curve.setControlPoints(points.get(1), c2, c3, points.get(2));
        // Mixes 90% of this curve's velocityTo value with 10% of the previous value, damping jumps
        // between samples.
        float velocity = 0.9f * curve.end.velocityTo(curve.start) + 0.1f * lastVelocity;
        // Faster is thinner, floored at minWidth: with range 3 to 7, velocity 0 gives 7, velocity
        // 1 gives 3.5, and velocity 2 gives 3.
        float width = Math.max(maxWidth / (velocity + 1), minWidth);
        drawCurve(lastWidth, width);
        lastVelocity = velocity;
        lastWidth = width;
        points.remove(0);
    }

    private PointPair controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        float m1x = (s1.x + s2.x) / 2, m1y = (s1.y + s2.y) / 2;
        float m2x = (s2.x + s3.x) / 2, m2y = (s2.y + s3.y) / 2;
        float l1 = s1.distanceTo(s2), l2 = s2.distanceTo(s3);
        // With three identical points both lengths are 0, and dividing would give NaN.
        float k = l1 + l2 == 0 ? 0 : l2 / (l1 + l2);
        // Shifts both midpoints so that the point splitting them in the ratio of the segment
        // lengths lands on s2.
        float tx = s2.x - (m2x + (m1x - m2x) * k);
        float ty = s2.y - (m2y + (m1y - m2y) * k);
        return new PointPair().setPoints(new TimedPoint().set(m1x + tx, m1y + ty), new TimedPoint().set(m2x + tx, m2y + ty));
    }

    private void drawCurve(float startWidth, float endWidth) {
        ensureSignatureBitmap();
        if (signatureCanvas == null) {
            return;
        }
        // One dot per unit of curve length; a length of 2.3 gives 3 dots, and a length of 0 gives
        // none.
        float steps = (float) Math.ceil(curve.length());
        for (int i = 0; i < steps; i++) {
            float t = i / steps;
            float x = (float) curve.evaluate(t, curve.start.x, curve.control1.x, curve.control2.x, curve.end.x);
            float y = (float) curve.evaluate(t, curve.start.y, curve.control1.y, curve.control2.y, curve.end.y);
            // Width is cubic in t, so at t 0.5 it has moved only an eighth of the way to endWidth.
            paint.setStrokeWidth(startWidth + t * t * t * (endWidth - startWidth));
            signatureCanvas.drawPoint(x, y, paint);
        }
    }

    private void ensureSignatureBitmap() {
        // Before layout the width and height are 0 and createBitmap would reject them, so drawing
        // waits until the view is sized.
        if (signatureBitmap == null && getWidth() > 0 && getHeight() > 0) {
            signatureBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            signatureCanvas = new Canvas(signatureBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (signatureBitmap != null) {
            canvas.drawBitmap(signatureBitmap, 0, 0, null);
        }
    }

    /** The strokes on transparent ground; this is the live bitmap, drawn on as strokes come. */
    public Bitmap getTransparentSignatureBitmap() {
        // Returns null if the view has never been sized.
        ensureSignatureBitmap();
        return signatureBitmap;
    }

    /** A copy of the strokes on white ground. */
    public Bitmap getSignatureBitmap() {
        Bitmap original = getTransparentSignatureBitmap();
        Bitmap white = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(white);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(original, 0, 0, null);
        return white;
    }

    /**
     * The sign track: each stroke with its touch points (position in pixels of the pad, wall-clock
     * time in milliseconds, pen width there and the pen's width range).
     */
    public String getSignatureData() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // The pad size here gives the frame the point coordinates refer to.
        xml.append("<SignTrack startTime=\"").append(signStartTime)
                .append("\" width=\"").append(getWidth()).append("\" height=\"").append(getHeight()).append("\">");
        // Strokes come out in drawing order, with one Point per DOWN, MOVE or UP event.
        for (List<StrokeInfo> stroke : strokes) {
            xml.append("<Stroke>");
            for (StrokeInfo info : stroke) {
                xml.append("<Point x=\"").append(info.point.x).append("\" y=\"").append(info.point.y)
                        .append("\" time=\"").append(info.time).append("\" width=\"").append(info.width)
                        .append("\" minWidth=\"").append(info.minWidth).append("\" maxWidth=\"").append(info.maxWidth)
                        .append("\"/>");
            }
            xml.append("</Stroke>");
        }
        return xml.append("</SignTrack>").toString();
    }
}
