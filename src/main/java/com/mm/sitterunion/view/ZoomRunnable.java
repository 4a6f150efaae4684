/*
 * Holds a PhotoView and two offsets. When run, it calls animateScale(1, 1, offsetX - 1, offsetY -
 * 1, 150) on the view's animator.
 */
package com.mm.sitterunion.view;

class ZoomRunnable implements Runnable{
    final PhotoView view;
    final float offsetX;
    final float offsetY;

    ZoomRunnable(PhotoView view,float offsetX,float offsetY)
    {
        this.view=view;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
    }
    @Override
    public void run() {
        view.animator.animateScale(1f, 1f, -1f+offsetX, -1f+offsetY,
                150);
    }
}
