/*
 * Mutable point stamped with wall-clock milliseconds on set, with distance and speed to another
 * point.
 */
package miterio.com.signature.signatureview;

public class TimedPoint {
    public float x;
    public float y;
    public long time;

    public TimedPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        this.time = System.currentTimeMillis();
        return this;
    }

    public float distanceTo(TimedPoint p) {
        return (float) Math.sqrt(Math.pow(p.x - x, 2) + Math.pow(p.y - y, 2));
    }

    public float velocityTo(TimedPoint p) {
        long n = this.time - p.time;
        // Elapsed time is floored at 1 ms, so 10 px with equal or reversed stamps gives 10, and
        // NaN or infinite results become 0.
        n = ((n <= 0L) ? 1L : n);
        float f = this.distanceTo(p) / n;
        f = ((!Float.isInfinite(f) && !Float.isNaN(f)) ? f : 0.0F);
        return f;
    }
}
