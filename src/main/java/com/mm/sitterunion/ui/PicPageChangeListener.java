/*
 * Writes the pager's selected position into PicPagerActivity.currentPage, then refreshes the
 * indicator, which reads that field; scroll callbacks are ignored.
 */
package com.mm.sitterunion.ui;

import android.support.v4.view.ViewPager;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {

	final PicPagerActivity activity;

	PicPageChangeListener(PicPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.updatePageIndicator();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
