/*
 * Keeps progress between 0 and max and redraws on each change. onDraw splits the width into the
 * reached bar, the percentage text and the unreached bar, in that order from the left.
 */
package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part
 * (progress_percent_dialog, numberbar1). ObjectAnimator drives it through setProgress.
 */
public class NumberProgressBar extends View {
    private int progress;
    private int max = 100;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        reachedPaint.setColor(0xFF3F8F5F);
        unreachedPaint.setColor(0xFFCCCCCC);
        textPaint.setColor(0xFF3F8F5F);
        textPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, so onDraw never divides by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One and a half text sizes tall, so the text fits around the thinner bar. The width comes
        // from the parent's spec.
        int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Widened to long before multiplying by 100 so that a large progress cannot overflow.
        // Progress 37 of max 200 gives 3700 / 200 = "18%".
        String text = (int) ((long) progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float gap = textPaint.getTextSize() / 3;
        float left = getPaddingLeft();
        // The track length without the text and its two gaps, so at full progress the text still
        // ends at the right padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float centerY = getHeight() / 2f;
        // The bar is a quarter of the text size thick, and at least 2 pixels.
        float barHalf = Math.max(1, textPaint.getTextSize() / 8);
        float reachedEnd = left + width * progress / max;
        canvas.drawRect(left, centerY - barHalf, reachedEnd, centerY + barHalf, reachedPaint);
        float textLeft = reachedEnd + gap;
        // The baseline moves by half of ascent plus descent, which centres the text vertically on
        // the bar.
        canvas.drawText(text, textLeft, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textLeft + textWidth + gap;
        float right = getWidth() - getPaddingRight();
        // Near full progress the text reaches the right edge, leaving no room for an unreached
        // part.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHalf, right, centerY + barHalf, unreachedPaint);
        }
    }
}
