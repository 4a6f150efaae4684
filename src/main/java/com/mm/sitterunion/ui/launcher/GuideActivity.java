/*
 * Shows GuidePagerAdapter's pages in a ViewPager bound to a PageMark indicator. GuidePageListener
 * is registered on the PageMark after setViewPager, and it hides the mark on page index 2.
 */
package com.mm.sitterunion.ui.launcher;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.mm.sitterunion.R;
import com.mm.sitterunion.guide.GuidePagerAdapter;
import com.mm.sitterunion.view.PageMark;

public class GuideActivity extends AppCompatActivity {

	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pager = (ViewPager) findViewById(R.id.page_guide);
		pager.setAdapter(new GuidePagerAdapter(this));
		PageMark pageMark = (PageMark) findViewById(R.id.page_mark);
		pageMark.setViewPager(pager);
		pageMark.setOnPageChangeListener(new GuidePageListener(this, pageMark));
	}
}
