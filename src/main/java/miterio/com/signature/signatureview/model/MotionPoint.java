/*
 * Immutable touch sample whose speed to an earlier sample is distance over elapsed time.
 */
package miterio.com.signature.signatureview.model;

public class MotionPoint {

    public final float x;
    public final float y;
    public final long time;

    public MotionPoint(final float x, final float y, final long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    private float distance(final MotionPoint point) {
        final float f = ((float) Math.sqrt(Math.pow(x - point.x, 2.0d) + Math.pow(y - point.y, 2.0d)));
        return f;
    }

    public float speed(final MotionPoint point) {
        final float a = distance(point);
        final long b = time - point.time;
        // Zero elapsed time returns 0 instead of dividing; e.g. (3,4) at 105 against (0,0) at 100
        // gives 5/5 = 1.
        if (b == 0) {
            return 0f;
        }
        final float speed = a / b;
        return speed;
    }
}
