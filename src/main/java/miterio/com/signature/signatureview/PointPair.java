/*
 * Mutable pair of timed points; setPoints stores its first argument as start and its second as
 * end.
 */
package miterio.com.signature.signatureview;

public class PointPair {
    public TimedPoint start;
    public TimedPoint end;

    public PointPair setPoints(TimedPoint e, TimedPoint s) {
        start = e;
        end = s;
        return this;
    }
}
