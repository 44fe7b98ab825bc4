/*
 * Draws a focus marker made of four corner brackets around a point that the caller supplies.
 * setFocus stores the visibility flag and the centre but does not invalidate the view, so the
 * caller must trigger a redraw before a change shows. onDraw reads those fields on every pass. The
 * paint is a translucent grey 3-pixel stroke, and setPaintColor can replace its colour.
 */
package com.belvatra.CALOpen.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belvatra.CALOpen.R;

public class FocusFrame extends View{
	private Paint paint = new Paint();
	private boolean visible = false;
	private float centerX;
	private float centerY;
	private float armLength;
	public FocusFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xEED7D7D7);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		visible = false;
		// Half the side of the bracketed square, in pixels, taken from a dimension resource.
		armLength = context.getResources().getDimension(R.dimen.dp_30);
	}

	public void setFocus(boolean visible, float centerX, float centerY) {
		this.visible = visible;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if(visible) {
			// Each leg runs from a corner, armLength from the centre, inward to armGap from the
			// centre. For example, with armLength 90 and centre (200,200), the top-left legs go
			// from (110,110) to (170,110) and to (110,170).
			float armGap = armLength / 3;
			// Each pair of lines shares its corner point and forms one bracket: top-left,
			// bottom-left, top-right, then bottom-right.
			canvas.drawLine(centerX - armLength, centerY - armLength, centerX - armGap, centerY - armLength,paint);
			canvas.drawLine(centerX - armLength, centerY - armLength, centerX - armLength, centerY - armGap,paint);
			canvas.drawLine(centerX - armLength, centerY + armLength, centerX - armLength, centerY + armGap,paint);
			canvas.drawLine(centerX - armLength, centerY + armLength, centerX - armGap, centerY + armLength,paint);
			canvas.drawLine(centerX + armLength, centerY - armLength, centerX + armGap, centerY - armLength,paint);
			canvas.drawLine(centerX + armLength, centerY - armLength, centerX + armLength, centerY - armGap,paint);
			canvas.drawLine(centerX + armLength, centerY + armLength, centerX + armLength, centerY + armGap,paint);
			canvas.drawLine(centerX + armLength, centerY + armLength, centerX + armGap, centerY + armLength,paint);
		}
	}

	public void setPaintColor(int color)
	{
		paint.setColor(color);
	}
}
