/*
 * Combines two matrices: baseMatrix, rebuilt by resetZoom whenever the drawable or the size
 * changes, fits the picture's intrinsic size into the view, and matrix holds the user's zoom and
 * pan. Their product, drawMatrix, is the image matrix actually shown. adjustBounds must follow
 * every change to matrix, because displayRect and the scrollable flags that the scroll checks and
 * fling limits read are derived there. init must run before the first touch or layout, since it
 * sets the MATRIX scale type and creates the animator and gesture detector.
 */
package com.mm.sitterunion.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * A picture fitted into the view that a double tap zooms in and out, and that can be dragged and
 * flung while zoomed. The fit is kept apart from the user's zoom: {@link #matrix} is always a scale
 * by {@link #scale} about {@link #focusPoint} followed by a move by ({@link #translateX},
 * {@link #translateY}). ZoomGestureListener turns touches into changes of these fields, the
 * Animator runs flings and zooms, and a ZoomRunnable springs a picture dragged past its bounds back.
 */
public class PhotoView extends ImageView {
    /**
     * About 60 frames a second.
     */
    private static final int FRAME_MS = 16;

    /**
     * isDragging decides in onTouchEvent whether a spring-back is posted. The two scrollable flags
     * are recomputed by adjustBounds.
     */
    boolean isDragging, isScaling, isHorizontalScrollable, isVerticalScrollable;
    /** A single tap, run when no second tap follows. */
    final Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            // performClick fires the view's click listener and accessibility click event.
            performClick();
        }
    };
    /** The picture on the screen, and where its edges rest: the view's edges, or its centred place. */
    final RectF displayRect = new RectF(), boundsRect = new RectF();
    /**
     * The view's own bounds, set by resetZoom.
     */
    final Rect viewRect = new Rect();
    final Matrix matrix = new Matrix();
    /**
     * A scale of 1 is the fitted size, not the picture's pixel size.
     */
    float translateX, translateY, scale = 1f;
    /**
     * center is the view's middle, set by resetZoom. focusPoint is the pivot that Animator scales
     * about.
     */
    final PointF focusPoint = new PointF(), center = new PointF();
    Animator animator;
    private final Matrix baseMatrix = new Matrix(), drawMatrix = new Matrix();
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public void init() {
        // Without MATRIX the ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        animator = new Animator();
        gestureDetector = new GestureDetector(getContext(), new ZoomGestureListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts fitted, dropping any zoom left from the previous one.
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Fits the picture into the view, centred, at scale 1. */
    private void resetZoom() {
        Drawable drawable = getDrawable();
        // Skipped before init, without a drawable, or before layout; the later onSizeChanged call
        // then performs the reset.
        if (animator == null || drawable == null || getWidth() == 0) {
            return;
        }
        // Stopping first keeps a queued frame from writing the old scale back over the reset.
        animator.stop();
        viewRect.set(0, 0, getWidth(), getHeight());
        center.set(getWidth() / 2f, getHeight() / 2f);
        // A 1000x500 picture in a 500x500 view is scaled by 0.5 to 500x250 and placed at y 125 to
        // 375.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(viewRect), Matrix.ScaleToFit.CENTER);
        matrix.reset();
        scale = 1f;
        translateX = translateY = 0;
        adjustBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a lift or cancel that ends a drag posts a spring-back; taps and flings do not.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isDragging) {
            // ZoomRunnable moves by each offset less one.
            post(new ZoomRunnable(this,
                    1 + backInside(displayRect.left, displayRect.right, boundsRect.left, boundsRect.right),
                    1 + backInside(displayRect.top, displayRect.bottom, boundsRect.top, boundsRect.bottom)));
        }
        // Consuming every event lets the detector see each gesture from its down event.
        return true;
    }

    private static float backInside(float start, float end, float min, float max) {
        // Checks the start edge before the end edge. With a left edge at 30 and a bound at 0 it
        // returns -30, moving the picture 30 to the left; an edge already inside its bounds gives
        // 0.
        return start > min ? min - start : end < max ? max - end : 0;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A parent that asks, such as a pager, leaves a horizontal swipe to this view while the
        // picture still has hidden width on that side.
        return canScrollHorizontal(direction);
    }

    /**
     * Maps the drawable's intrinsic rectangle through base then user matrix. Without a drawable
     * the rectangle is zero-sized and ends up at the translation point.
     */
    void computeDisplayRect(RectF rect) {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(matrix);
        Drawable drawable = getDrawable();
        rect.set(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(), drawable == null ? 0 : drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
    }

    /** Shows the matrix, and brings the picture's rectangle and the axes it can scroll on up to date. */
    void adjustBounds() {
        computeDisplayRect(displayRect);
        setImageMatrix(drawMatrix);
        // Rounding stops float error from treating an exact fit as scrollable.
        isHorizontalScrollable = Math.round(displayRect.width()) > viewRect.width();
        isVerticalScrollable = Math.round(displayRect.height()) > viewRect.height();
    }

    /** Whether the picture has more to show on the side that a scroll by distance moves towards. */
    boolean canScrollHorizontal(float distance) {
        // A negative distance asks about the left side. A picture spanning -100 to 600 in a 500 px
        // view can scroll either way; one spanning 0 to 600 only positively.
        return isHorizontalScrollable && (distance < 0 ? Math.round(displayRect.left) < viewRect.left
                : Math.round(displayRect.right) > viewRect.right);
    }

    boolean canScrollVertical(float distance) {
        return isVerticalScrollable && (distance < 0 ? Math.round(displayRect.top) < viewRect.top
                : Math.round(displayRect.bottom) > viewRect.bottom);
    }

    void prepareDrag() {
        // A picture narrower than the view gets bounds at its centred place: 300 px wide in 500
        // gives padX 100 and bounds from 100 to 400. A wider picture gets the view's edges.
        float padX = Math.max(0f, viewRect.width() - displayRect.width()) / 2;
        float padY = Math.max(0f, viewRect.height() - displayRect.height()) / 2;
        boundsRect.set(viewRect.left + padX, viewRect.top + padY, viewRect.right - padX, viewRect.bottom - padY);
    }

    /** A drag past the bounds moves less the further out the picture is, and stops at half the view. */
    float calcOverScrollHorizontal(float overflow, float distance) {
        // The factor is 1 - 2|overflow| / width. In a 500 px view an overflow of 125 halves the
        // drag, and 250 or more stops it.
        return distance * Math.max(0f, 1f - Math.abs(overflow) * 2 / viewRect.width());
    }

    float calcOverScrollVertical(float overflow, float distance) {
        return distance * Math.max(0f, 1f - Math.abs(overflow) * 2 / viewRect.height());
    }

    /** Runs a fling, or a change of scale and translation over a duration, one frame at a time. */
    class Animator implements Runnable {
        /**
         * Used only for flings, which start at 0,0; positions are read as deltas from the previous
         * frame.
         */
        final OverScroller scroller = new OverScroller(getContext());
        boolean isRunning;
        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private boolean fling;
        /**
         * byX and byY are offsets added to fromX and fromY, not target positions.
         */
        private float velocityX, velocityY, fromScale = 1f, toScale = 1f, fromX, fromY, byX, byY;
        /**
         * Restored to 300 by stop, so a custom duration lasts for one animation only.
         */
        private int duration = 300, lastX, lastY;
        private long startTime;

        void setVelocity(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            // The next start() runs a fling instead of a timed change; stop() clears the flag
            // again.
            fling = true;
        }

        void setTranslation(float fromX, float fromY, float byX, float byY) {
            this.fromX = fromX;
            this.fromY = fromY;
            this.byX = byX;
            this.byY = byY;
        }

        void setScale(float from, float to) {
            fromScale = from;
            toScale = to;
        }

        /** Scales from and to these multiples of the current scale while moving by (byX, byY). */
        void animateScale(float from, float to, float byX, float byY, int duration) {
            stop();
            // Relative to the current scale: at scale 2, from 1 and to 0.5 animates from 2 down to
            // 1.
            setScale(scale * from, scale * to);
            setTranslation(translateX, translateY, byX, byY);
            this.duration = duration;
            start();
        }

        void start() {
            isRunning = true;
            // The fling ranges come from the picture's overhang. Spanning -200 to 700 in a 0 to
            // 500 view gives minX -200 and maxX 200. A zero velocity gives a 0 to 0 range that
            // locks that axis.
            if (fling) {
                // Only as far as the picture's edges can go before they meet the view's.
                scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                        velocityX == 0 ? 0 : Math.round(viewRect.right - displayRect.right),
                        velocityX == 0 ? 0 : Math.round(viewRect.left - displayRect.left),
                        velocityY == 0 ? 0 : Math.round(viewRect.bottom - displayRect.bottom),
                        velocityY == 0 ? 0 : Math.round(viewRect.top - displayRect.top));
                // Reset so the first frame's delta is measured from the fling's origin.
                lastX = lastY = 0;
            } else {
                startTime = SystemClock.uptimeMillis();
            }
            // The first frame runs one frame later, so start returns before any field changes.
            postDelayed(this, FRAME_MS);
        }

        /** Stops where it is; the next animation starts from the current scale and translation. */
        void stop() {
            isRunning = false;
            fling = false;
            // Ends the fling at once instead of letting the scroller coast on.
            scroller.forceFinished(true);
            removeCallbacks(this);
            // Makes from and to equal to the present values, so the fields stay consistent after
            // stopping.
            setScale(scale, scale);
            setTranslation(translateX, translateY, 0, 0);
            duration = 300;
        }

        @Override
        public void run() {
            // Drops a frame that was queued before stop cleared isRunning.
            if (!isRunning) {
                return;
            }
            boolean more;
            if (fling) {
                more = scroller.computeScrollOffset();
                // Moves by the distance since the last frame, so the pan is added on top of any
                // scale already in matrix.
                float dx = scroller.getCurrX() - lastX, dy = scroller.getCurrY() - lastY;
                lastX = scroller.getCurrX();
                lastY = scroller.getCurrY();
                matrix.postTranslate(dx, dy);
                translateX += dx;
                translateY += dy;
            } else {
                // t is the fraction of the duration that has elapsed. On the last frame f is
                // forced to 1, so the animation ends exactly on its targets even if frames run
                // late.
                float t = (SystemClock.uptimeMillis() - startTime) / (float) duration;
                more = t < 1f;
                float f = more ? interpolator.getInterpolation(t) : 1f;
                scale = fromScale + (toScale - fromScale) * f;
                translateX = fromX + byX * f;
                translateY = fromY + byY * f;
                // Rebuilt from scale, focusPoint and the translation every frame, which keeps the
                // scale-then-move form of matrix.
                matrix.setScale(scale, scale, focusPoint.x, focusPoint.y);
                matrix.postTranslate(translateX, translateY);
            }
            // Keeps displayRect and the scroll flags current for gestures that arrive during the
            // animation.
            adjustBounds();
            if (more) {
                postDelayed(this, FRAME_MS);
            } else {
                // Resets duration and the fling flag, and sets the next animation's start values
                // from where this one ended.
                stop();
            }
        }
    }
}
