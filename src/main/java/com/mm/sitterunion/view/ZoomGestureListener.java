/*
 * Gesture callbacks that drive pan, fling, tap and double-tap zoom for a PhotoView by changing its
 * shared state: matrix, translateX/Y, displayRect, the isDragging/isScaling flags and animator.
 * onDown resets the flags. onScroll moves the matrix with clamping or overscroll. onFling hands
 * the velocity to the animator. A single tap schedules tapRunnable, and a double tap switches
 * between scale 1 and 2.5.
 */
package com.mm.sitterunion.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomGestureListener extends  GestureDetector.SimpleOnGestureListener{
    final PhotoView view;

    ZoomGestureListener(PhotoView view)
    {
        this.view=view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        view.isDragging = false;
        view.isScaling = false;
        // A new touch cancels a pending single-tap action, so the first tap of a double tap never
        // fires it.
        view.removeCallbacks(view.tapRunnable);
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Flings are ignored while scaling, when neither axis can scroll, or while the scroller is
        // still running.
        if (view.isScaling || (!view.isHorizontalScrollable && !view.isVerticalScrollable)
                || !view.animator.scroller.isFinished()) {
            return false;
        } else {
            float flingX = velocityX;
            float flingY = velocityY;
            // An axis keeps its velocity only while the image overhangs the view on both of its
            // sides. Rounding ignores sub-pixel gaps.
            if ((Math.round(view.displayRect.left) >= view.viewRect.left)
                    || (Math.round(view.displayRect.right) <= view.viewRect.right)) {
                flingX = 0;
            }
            if ((Math.round(view.displayRect.top) >= view.viewRect.top)
                    || (Math.round(view.displayRect.bottom) <= view.viewRect.bottom)) {
                flingY = 0;
            }
            // displayRect is recomputed before the animator starts from it.
            view.computeDisplayRect(view.displayRect);
            view.animator.setVelocity(flingX, flingY);
            view.animator.start();
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (view.animator.isRunning) {
            view.animator.stop();
        }
        if (view.canScrollHorizontal(distanceX)) {
            // Movement is clamped so the edge stops at the view edge. Example: left -30,
            // viewRect.left 0, distanceX -50. Since -30+50 = 20 > 0, distanceX becomes -30, and
            // the left edge lands at 0.
            if (distanceX < 0 && (view.displayRect.left - distanceX) > view.viewRect.left) {
                distanceX = view.displayRect.left;
            }
            if (distanceX > 0 && (view.displayRect.right - distanceX) < view.viewRect.right) {
                // Example: right 1100, viewRect.right 1080, distanceX 50. Since 1050 < 1080,
                // distanceX becomes 20.
                distanceX = view.displayRect.right - view.viewRect.right;
            }
            view.matrix.postTranslate(-distanceX, 0);
            view.translateX -= distanceX;
        } else if (view.isHorizontalScrollable || view.isDragging || view.isScaling) { //水平方向上可以拖动
            // This branch handles dragging past the normal scroll range. The distance is damped by
            // calcOverScrollHorizontal once the image passes boundsRect. isDragging stays true, so
            // later events keep coming here.
            view.prepareDrag();
            if (!view.isScaling) {
                if (distanceX < 0 && (view.displayRect.left - distanceX) > view.boundsRect.left) {
                    //根据图片超出左边界的距离计算拖动量
                    distanceX = view.calcOverScrollHorizontal(view.displayRect.left - view.boundsRect.left, distanceX);
                }
                if (distanceX > 0 && (view.displayRect.right - distanceX) < view.boundsRect.right) {
                    distanceX = view.calcOverScrollHorizontal(view.displayRect.right - view.boundsRect.right, distanceX);
                }
            }
            // translateX keeps the total offset that onDoubleTap later animates back.
            view.translateX -= distanceX;
            view.matrix.postTranslate(-distanceX, 0);
            view.isDragging = true;
        }
        // adjust vertical
        if (view.canScrollVertical(distanceY)) {
            if (distanceY < 0 && (view.displayRect.top - distanceY) > view.viewRect.top) {
                distanceY = view.displayRect.top;
            }
            if (distanceY > 0 && (view.displayRect.bottom - distanceY) < view.viewRect.bottom) {
                distanceY = view.displayRect.bottom - view.viewRect.bottom;
            }
            view.matrix.postTranslate(0, -distanceY);
            view.translateY -= distanceY;
        } else if (view.isVerticalScrollable || view.isDragging || view.isScaling) {
            view.prepareDrag();
            if (!view.isScaling) {
                if (distanceY < 0 && (view.displayRect.top - distanceY) > view.boundsRect.top) {
                    distanceY = view.calcOverScrollVertical(view.displayRect.top - view.boundsRect.top, distanceY);
                }
                if (distanceY > 0 && (view.displayRect.bottom - distanceY) < view.boundsRect.bottom) {
                    distanceY = view.calcOverScrollVertical(view.displayRect.bottom - view.boundsRect.bottom,
                            distanceY);
                }
            }
            view.matrix.postTranslate(0, -distanceY);
            view.translateY -= distanceY;
            view.isDragging = true;
        }
        // Called once, after both axes have moved.
        view.adjustBounds();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The 250 ms delay gives a second tap's onDown time to cancel this.
        view.postDelayed(view.tapRunnable, 250L);
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float oldScale = 1f;
        float newScale;
        view.animator.stop();
        //图片为原始大小时放大
        if (view.scale == 1f) {
            newScale = 2.5f;
            if (view.displayRect.width() < view.viewRect.width()) {
                view.focusPoint.set(view.center.x, view.center.y);
            } else {
                view.focusPoint.set(e.getX(), view.center.y);
            }

        }
        //图片已缩放时还原
        else{
            oldScale = view.scale;
            // Zooming out also animates the translation from its current offset by its negation,
            // back to zero.
            view.animator.setTranslation(view.translateX, view.translateY, -view.translateX, -view.translateY);
            newScale = 1f;
        }
        view.animator.setScale(oldScale, newScale);
        view.animator.start();
        return false;
    }
}
