/*
 * Full-screen picture pager started with a start page and one of three picture extras.
 * BaseActivity.onCreate hands the saved state or the launch extras to restoreState, which picks a
 * source in the order picStrList, picList, picArray. initViews then builds a PicPagerAdapter over
 * that source and attaches PicPageChangeListener to track the page. onSaveInstanceState stores the
 * launch extras again with the current page, so a recreated screen comes back where it was.
 */
package com.mm.sitterunion.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.sitterunion.R;
import com.mm.sitterunion.common.ReadOnlyList;
import com.mm.sitterunion.util.ImageLoaderUtils;
import com.mm.sitterunion.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PicPagerActivity extends BaseActivity {

	private int pageCount;

	private ViewPager pager;

	private TextView pageIndicator;

	private List<Parcelable> parcelableList;

	private List<String> urlList;

	int currentPage;

	public static void startWithUrls(Context context, int currentPage,
			List<String> urlList) {
		Intent i = new Intent(context, PicPagerActivity.class);
		i.putExtra("curPage", currentPage);
		// The caller must pass an ArrayList; any other List fails this cast.
		i.putStringArrayListExtra("picStrList", (ArrayList<String>) urlList);
		context.startActivity(i);
	}

	public static void startWithParcelables(Context context, int currentPage,
			List<? extends Parcelable> parcelList) {
		Intent i = new Intent(context, PicPagerActivity.class);
		i.putExtra("curPage", currentPage);
		i.putParcelableArrayListExtra("picList",
				(ArrayList<? extends Parcelable>) parcelList);
		context.startActivity(i);
	}

	public static void startWithArray(Context context, int currentPage,
			String[] picArray) {
		Intent i = new Intent(context, PicPagerActivity.class);
		i.putExtra("curPage", currentPage);
		i.putExtra("picArray", picArray);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_pic);
		initData();
		initViews();
	}

	@Override
	protected void initViews() {
		pager = findView(R.id.page_pic);
		pageIndicator = findView(R.id.txt_page);
		// 15 dp in pixels, e.g. a density of 2.0 gives 30 px.
		int margin = (int) (getResources().getDisplayMetrics().density * 15);
		pager.setPageMargin(margin);
		if (urlList != null) {
			pager.setAdapter(new PicPagerAdapter<String>(PicPagerActivity.this,
					urlList));
			pageCount = urlList.size();
		} else if (parcelableList != null) {
			pager.setAdapter(new PicPagerAdapter<Parcelable>(
					PicPagerActivity.this, parcelableList));
			pageCount = parcelableList.size();
		} else {
			showToast("没有图片显示");
			// finish() only schedules the close, so the lines below still run with pageCount 0.
			finish();
		}
		// Set before the listener is attached, so the listener is not told of it, and
		// updatePageIndicator is called directly below.
		pager.setCurrentItem(currentPage);

		pager.setOnPageChangeListener(new PicPageChangeListener(this));
		updatePageIndicator();
	}

	@Override
	protected void initData() {

	}

	final void updatePageIndicator() {
		// currentPage + 1 is added as an int before the string concatenation, e.g. page 0 of 5
		// shows 1/5.
		pageIndicator.setText(currentPage + 1 + "/" + pageCount);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pictures of the launch extras, at the page shown now.
		outState.putAll(getIntent().getExtras());
		// Written after putAll so it replaces the launch value of curPage.
		outState.putInt("curPage", currentPage);
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		currentPage = savedInstanceState.getInt("curPage", 0);
		urlList = savedInstanceState.getStringArrayList("picStrList");
		// picList is tried only when picStrList is absent, and picArray only when both are absent.
		if (urlList == null) {
			parcelableList = savedInstanceState
					.getParcelableArrayList("picList");
			if (parcelableList == null) {
				urlList = new ReadOnlyList<String>(
						savedInstanceState.getStringArray("picArray"));
			}
		}

	}

	private static class PicPagerAdapter<T> extends PagerAdapter {

		private Context context;

		private List<T> items;

		public PicPagerAdapter(Context context, List<T> items) {
			super();
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new PhotoView is built each time a page is instantiated; destroyItem removes it,
			// and isViewFromObject matches it by identity.
			PhotoView photoView = new PhotoView(context);
			photoView.init();
			// Each item's toString() is used as the image address, so Parcelable items must print
			// as one.
			ImageLoaderUtils.displayImage(items.get(position).toString(),
					photoView);
			container.addView(photoView);
			return photoView;
		}
	}

}
