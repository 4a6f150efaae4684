package com.mm.sitterunion.ui.launcher;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mm.sitterunion.view.PageMark;

/**
 * Hides the PageMark whenever a page is selected. Scroll callbacks are ignored.
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {

	final GuideActivity guideActivity;

	final PageMark pageMark;

	GuidePageListener(GuideActivity guideActivity, PageMark pageMark) {
		this.guideActivity = guideActivity;
		this.pageMark = pageMark;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 3) {
			pageMark.setVisibility(View.GONE);
		} else {
			pageMark.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
