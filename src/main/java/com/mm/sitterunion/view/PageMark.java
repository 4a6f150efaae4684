/*
 * Draws one dot per page of the attached pager's adapter, the selected one opaque white and the
 * rest half-transparent white, spaced four radii apart between centres and centred horizontally.
 * Code that needs page events must register through this view's setOnPageChangeListener, because
 * setViewPager replaces whatever listener the pager had. The filled dot follows onPageSelected and
 * is taken from the pager's current item when the pager is attached.
 */
package com.mm.sitterunion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of a ViewPager, the current one filled. It takes the pager's listener slot
 * and forwards every event to the listener set with setOnPageChangeListener.
 */
public class PageMark extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int current;

    public PageMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 dp radius in pixels; at density 2 it is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Replaces any listener already on the pager, and a listener set on the pager later
        // displaces this view.
        pager.setOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a pager or an adapter the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float step = radius * 4;
        // Centres the span between the first and last dot centres. With width 200, radius 8 (step
        // 32) and 3 pages the span is 64, so the dots sit at 68, 100 and 132.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before invalidate so that the redraw fills the new dot.
        current = position;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
