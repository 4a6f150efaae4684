/*
 * A DragHelper callback that lets only SlideDownView's dragView move, and only vertically. Its top
 * is kept between the host's top padding and contentView's height plus heightOffset. On release
 * the view settles at one of the stops minTop, midTop or maxTop. The matching State is written to
 * both state and settleState, and the host is invalidated so the settle is drawn. Each position
 * change is passed to scrollListener when one is set.
 */
package com.mm.sitterunion.view;

import android.view.View;

/**
 * drag call back
 */
class SlideDownDragCallback extends  DragHelper.Callback{

final SlideDownView slideDownView;

    SlideDownDragCallback(SlideDownView slideDownView) {
        this.slideDownView=slideDownView;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == slideDownView.dragView;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // The same constant 1 is returned for any child; the real limits come from
        // clampViewPositionVertical.
        return 1;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Example: paddingTop 0, content height 600 and heightOffset 50 turn a top of -20 into 0
        // and a top of 700 into 650.
        return Math.min(Math.max(top, slideDownView.getPaddingTop()), slideDownView.contentView.getHeight() + slideDownView.heightOffset);
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top = releasedChild.getTop();
        // A downward release moves at most to the next stop: at or above midTop it settles at
        // midTop, and below it at maxTop.
        if (yvel > 0 && top < slideDownView.maxTop) {
            //往下 lift off
            if (top <= slideDownView.midTop) {
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.midTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MID;
            } else {
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.maxTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MAX;
            }
            slideDownView.invalidate();
        } else if (yvel < 0 && top > 0) {
            // 往上lift off
            if (top >= slideDownView.midTop) {
                // An upward release with top above 0 settles at midTop if it is at or below
                // midTop. Otherwise it settles at 0 and is marked MIN.
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.midTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MID;
            } else {
                slideDownView.dragHelper.settleCapturedViewAt(0, 0);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MIN;
            }
            slideDownView.invalidate();
        } else {
            // 0 velocity
            if (top >= slideDownView.minTop && top <= (slideDownView.minTop + slideDownView.midTop >> 1)) {
                // Reached with zero velocity, or with velocity when the view is already at maxTop
                // or 0. The view snaps to the nearest stop, split at midpoints. In `minTop +
                // midTop >> 1`, + binds tighter than >>, so this halves the sum. Example: minTop
                // 0, midTop 300 and maxTop 800 give midpoints 150 and 550. A top of 200 settles at
                // midTop and 600 at maxTop. A top outside minTop..maxTop matches no branch.
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.minTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MIN;
                slideDownView.invalidate();
            } else if (top > (slideDownView.minTop + slideDownView.midTop >> 1) && top <= slideDownView.midTop) {
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.midTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MID;
                slideDownView.invalidate();
            } else if (top > slideDownView.midTop && top <= (slideDownView.midTop + slideDownView.maxTop >> 1)) {
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.midTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MID;
                slideDownView.invalidate();
            } else if (top > (slideDownView.midTop + slideDownView.maxTop >> 1) && top <= slideDownView.maxTop) {
                slideDownView.dragHelper.settleCapturedViewAt(0, slideDownView.maxTop);
                slideDownView.state = slideDownView.settleState = SlideDownView.State.MAX;
                slideDownView.invalidate();
            }
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (slideDownView.scrollListener != null) {
            // The listener gets the dragged view's new top after every move, including settle
            // steps.
            slideDownView.scrollListener.onScrolled(changedView, top);
        }
    }
}
