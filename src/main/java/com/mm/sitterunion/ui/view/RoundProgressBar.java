/*
 * Draws a full light-grey ring with a themed arc over it that starts at the top and sweeps
 * clockwise by progress out of max, and dark-grey text in the centre. setMax stores the scale
 * without asking for a redraw, while setProgress stores the value and the text together and calls
 * invalidate, so a new max shows only from the next draw.
 */
package com.mm.sitterunion.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mm.sitterunion.R;

/**
 * A ring: the remaining part of the countdown (progress of max) drawn over a grey track, with the
 * text in its centre.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private float progress;
    private String text = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(float progress, String text) {
        this.progress = progress;
        this.text = text;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke width and text size both scale with the view's width. The oval is inset by one
        // stroke width on each side; a 200 px view gives a 10 px stroke and an oval from 10 to
        // 190.
        float stroke = getWidth() / 20f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.theme));
        // Sweep is 360 * progress / max; with max 60 and progress 15 it is 90 degrees. A max of 0
        // or below draws no arc instead of dividing by zero.
        canvas.drawArc(oval, -90, max > 0 ? 360 * progress / max : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getWidth() / 7f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        // ascent is negative, so (height - ascent - descent) / 2 puts the baseline where the
        // glyphs sit centred vertically.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
