/*
 * Draws a row of dots whose size follows the page count and fills the dot of the page reported by
 * the listener that setViewPager() adds. The count is read through pageCount() on every measure
 * and draw. Without a pager or adapter it is 0, so the view is only as wide as its padding and
 * draws nothing.
 */
package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One dot for each page of a looping ViewPager, the current one filled. A looping adapter repeats
 * its pages many times; when it is a ValueProvider, getValue() gives the number of real pages and
 * the dot of a position is that position modulo it.
 */
public class LoopingCirclePageIndicator extends View {
    private ViewPager viewPager;
    private int current;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius is 4dp. Dots sit 4 radii (16dp) apart centre to centre, and that spacing also
     * sets the measured width.
     */
    private final float radius;

    public LoopingCirclePageIndicator(Context context) {
        this(context, null);
    }

    public LoopingCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFF3F8F5F);
        strokePaint.setColor(0xFF9E9E9E);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        current = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // The width depends on the page count, so a new pager needs a new measure as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /** The number of real pages. */
    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof ValueProvider ? ((ValueProvider) adapter).getValue() : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count <= 0) {
            return;
        }
        float step = radius * 4;
        // Centres the row. At density 1, with 3 pages and a width of 48, step is 16 and the
        // centres fall at 8, 24 and 40.
        float left = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        // Maps a looping position to its real page: with 3 real pages, position 301 fills dot 1.
        int selected = current % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, radius, i == selected ? fillPaint : strokePaint);
        }
    }
}
