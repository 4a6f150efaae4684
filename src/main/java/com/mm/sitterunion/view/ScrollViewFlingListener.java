/*
 * Turns a vertical fling on a ScaleScrollView into a snap to one of its two ends. A downward fling
 * (positive velocityY) while scrolled returns to 0. An upward fling while below maxScrollY goes to
 * maxScrollY. prepareFling receives the final event before each smooth scroll. Any other fling
 * returns false and is left unhandled.
 */
package com.mm.sitterunion.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollViewFlingListener extends GestureDetector.SimpleOnGestureListener{

    final ScaleScrollView scrollView;

    ScrollViewFlingListener(ScaleScrollView scrollView) {
        this.scrollView=scrollView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (velocityY > 0 && scrollView.getScrollY() > 0) {
            scrollView.prepareFling(e2);
            scrollView.smoothScrollTo(0, 0);
            return true;
        } else if (velocityY < 0 && (scrollView.getScrollY() < scrollView.maxScrollY)) {
            scrollView.prepareFling(e2);
            // Adding 0.5 before the cast rounds to the nearest pixel: 120.6 becomes 121.
            scrollView.smoothScrollTo(0, (int) (scrollView.maxScrollY + 0.5f));
            return true;
        }
        return false;
    }
}
