/*
 * Draws a darkened overlay around a centred square whose side is three fifths of the view's
 * shorter side, then outlines that square. The square is recomputed from the current size on every
 * onDraw, so it follows layout changes. drawViewfinder only schedules a redraw.
 */
package com.mm.sitterunion.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Over the camera preview: darkens all but a centred square, where the code is to be held, and
 * frames that square.
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 1080×1920 view gives a side of 648 (1080*3/5) and a square from 216,636 to
        // 864,1284.
        int width = getWidth(), height = getHeight(), side = Math.min(width, height) * 3 / 5;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands (top, left, right, bottom) cover everything but the square without
        // overlapping, so the semi-transparent shade is even.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        // The outline is drawn last, over the shade's edges, in an opaque colour 4 pixels wide.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF00C853);
        canvas.drawRect(frame, paint);
    }
}
