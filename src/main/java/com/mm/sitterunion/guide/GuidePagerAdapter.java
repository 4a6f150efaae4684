/*
 * Supplies the guide pages to a ViewPager. Every page except the last shows a full-screen image,
 * and the last shows an inflated layout whose click ends the guide through GuideFinishListener.
 */
package com.mm.sitterunion.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.sitterunion.R;

public class GuidePagerAdapter extends PagerAdapter {
    /**
     * Package-private so GuideFinishListener can start activities from it and finish it as an
     * Activity.
     */
    Context context;
    private View finalPageView;
    private int[] guideImages = {R.mipmap.bg_guide_0, R.mipmap.bg_guide_1, R.mipmap.bg_guide_2};

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // The last page is an inflated layout that finishes the guide when clicked
        if (position > this.guideImages.length - 2) {
            // Created once and reused, so the click listener is attached only once; destroyItem
            // removes the view, and a later instantiate adds the same view back.
            if (this.finalPageView == null) {
                this.finalPageView = View.inflate(this.context, R.layout.guide_final_page_view, null);
                this.finalPageView.setOnClickListener(new GuideFinishListener(this));
            }
            container.addView(this.finalPageView);
            view = this.finalPageView;
        } else {
            ImageView iv = createImageView();
            iv.setImageResource(this.guideImages[position]);
            container.addView(iv);
            view = iv;
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes whichever view instantiateItem returned, since isViewFromObject treats the page
        // key and the view as the same object.
        container.removeView((View) object);
    }

    private ImageView createImageView() {
        ImageView iv = new ImageView(this.context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }
}
