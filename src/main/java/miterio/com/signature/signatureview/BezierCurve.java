/*
 * Holds the four points of a cubic Bezier curve and estimates its length by sampling;
 * setControlPoints fills all four and returns the curve for chaining.
 */
package miterio.com.signature.signatureview;

public class BezierCurve {
    public TimedPoint start;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint end;

    public double evaluate(float t, float p0, float p1, float p2, float p3) {
        double td = t;
        double u = 1.0 - td;
        // Bernstein form with u = 1 - t and weights u*u*u, 3*u*u*t, 3*u*t*t and t*t*t, so t = 0
        // gives p0 and t = 1 gives p3.
        return p0 * u * u * u + p1 * 3.0 * u * u * td + p2 * 3.0 * u * td * td + p3 * t * t * t;
    }

    public float length() {
        float length = 0.0F;
        final int steps = 10;
        double cx = 0.0, cy = 0.0;
        // Sums ten straight chords between eleven samples; e.g. start (0,0), controls (10,0) and
        // (20,0), end (30,0) gives 30.
        for (int i = 0; i <= steps; i++) {
            float s = (float) i / steps;
            double x = evaluate(s, this.start.x, this.control1.x, this.control2.x, this.end.x);
            double y = evaluate(s, this.start.y, this.control1.y, this.control2.y, this.end.y);

            if (i > 0) {
                double xDiff = x - cx;
                double yDiff = y - cy;
                length = (float) (length + Math.sqrt(xDiff * xDiff + yDiff * yDiff));
            }

            cx = x;
            cy = y;
        }
        return length;
    }

    public BezierCurve setControlPoints(TimedPoint s, TimedPoint c1, TimedPoint c2, TimedPoint e) {
        this.start = s;
        this.control1 = c1;
        this.control2 = c2;
        this.end = e;
        return this;
    }
}
