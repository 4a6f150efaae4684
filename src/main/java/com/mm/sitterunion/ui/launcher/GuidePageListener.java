package com.mm.sitterunion.ui.launcher;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mm.sitterunion.view.PageMark;

/**
 * Shows the PageMark on every guide page but the last of the three. Scroll callbacks are ignored.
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
		if (position == 2) {
			pageMark.setVisibility(View.GONE);
		} else {
			pageMark.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
