/*
 * Builds one SVG path element for a stroke: an absolute move to the origin, then relative cubic
 * segments appended by curveTo, each measured from the previous segment's end, which last tracks.
 */
package miterio.com.signature.signatureview;

public class SvgPathBuilder {

    public final static Character CURVE_CMD = 'c';
    public final static Character MOVE_CMD = 'M';
    private final StringBuilder path;
    private final IntPoint origin;
    private final Integer strokeWidth;
    private IntPoint last;

    public SvgPathBuilder(IntPoint origin, Integer strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.origin = origin;
        this.last = origin;
        this.path = new StringBuilder();
        // All segments share this single c command, since SVG repeats the previous command for
        // extra coordinate groups.
        this.path.append(CURVE_CMD);
    }

    private String formatCurve(IntPoint ctrl1, IntPoint ctrl2, IntPoint end) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(ctrl1.subtract(last)).append(" ");
        buffer.append(ctrl2.subtract(last)).append(" ");
        buffer.append(end.subtract(last)).append(" ");
        // Offsets are taken from last, e.g. last (10,10) with points (12,10), (14,12), (16,16)
        // gives 2,0 4,2 6,6; a segment whose three points all equal last is dropped.
        final String zero = last.subtract(last) + " " + last.subtract(last) + " " + last.subtract(last) + " ";
        final String value = zero.equals(buffer.toString()) ?
                "" : buffer.toString();
        return value;
    }

    public SvgPathBuilder curveTo(IntPoint ctrl1, IntPoint ctrl2, IntPoint end) {
        path.append(formatCurve(ctrl1, ctrl2, end));
        last = end;
        return this;
    }

    public final IntPoint getLast() {
        return last;
    }

    public final Integer getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public String toString() {
        return "<path " +
                "stroke-width=\"" + strokeWidth + "\" " +
                "d=\"" + MOVE_CMD + origin + path + "\"/>";
    }
}
