/*
 * Changes one dimension of a view's existing layout params and sets them back, so the view lays
 * itself out again; the view must already have layout params.
 */
package com.mm.sitterunion.common;

import android.view.View;
import android.view.ViewGroup;

public class ViewSize {
	private View view;
	private ViewGroup.LayoutParams params;
	
	public ViewSize(View v) {
		this.view=v;
	}
	
	/**
	 * 设置视图高度
	 * @param h
	 */
	public void setHeight(int h) {
		params = view.getLayoutParams();
		params.height = h;
		view.setLayoutParams(params);
	}
	
	/**
	 * 设置视图宽度
	 * @param w
	 */
	public void setWidth(int w) {
		params = view.getLayoutParams();
		params.width = w;
		view.setLayoutParams(params);
	}

}
