/*
 * Immutable point with a millisecond timestamp, used to measure stroke speed as distance divided
 * by elapsed time.
 */
package com.belvatra.CALOpen.signature;

public class TimedPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    private float distanceTo(TimedPoint point) {
        return (float) Math.sqrt(Math.pow(x - point.x, 2) + Math.pow(y - point.y, 2));
    }

    /**
     * Equal timestamps divide by 1, so two samples in the same millisecond give the raw distance
     * rather than dividing by zero. Example: 10 px over 4 ms gives 2.5.
     */
    public float speedTo(TimedPoint point) {
        return distanceTo(point) / (timestamp == point.timestamp ? 1 : timestamp - point.timestamp);
    }
}
