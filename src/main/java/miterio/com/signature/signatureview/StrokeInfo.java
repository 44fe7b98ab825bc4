/*
 * Plain mutable record of a point, a time and three widths.
 */
package miterio.com.signature.signatureview;

import android.graphics.PointF;

public class StrokeInfo {
    public PointF point;
    public long time;
    public int maxWidth;
    public int minWidth;
    public int width;
}
