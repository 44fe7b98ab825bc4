/*
 * Immutable integer point with value equality, so it works as a map or set key; built from
 * integers or by rounding a TimedPoint, and printed as x,y.
 */
package miterio.com.signature.signatureview;

class IntPoint {
    final Integer x, y;

    public IntPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public IntPoint(TimedPoint tp) {
        this.x = Math.round(tp.x);
        this.y = Math.round(tp.y);
    }

    public String coordinateString() {
        return x + "," + y;
    }

    /**
     * Returns the difference as text rather than a point, e.g. (5,7) minus (2,3) gives 3,4.
     */
    public String subtract(IntPoint q) {
        IntPoint p = this;
        return new IntPoint(p.x - q.x, p.y - q.y).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        IntPoint IP;
        if (o != null && IntPoint.class == o.getClass()) {
            IP = (IntPoint) o;
        } else
            return false;

        if (x.equals(IP.x) == false) {
            return false;
        }
        if (y.equals(IP.y) == false) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return x.hashCode() * 31 + y.hashCode();
    }

    @Override
    public String toString() {
        return coordinateString();
    }
}
