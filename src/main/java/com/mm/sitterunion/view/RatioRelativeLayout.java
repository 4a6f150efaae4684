/*
 * A RelativeLayout with the same proportional measuring as RatioLinearLayout. ratio and widthFix
 * come from the RatioView styleable or the setters. After RelativeLayout has measured itself and
 * its children, onMeasure overwrites either the height or the width with the other dimension times
 * ratio.
 */
package com.mm.sitterunion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mm.sitterunion.R;

/**
 * 固定宽高比的RelativeLayout
 */
public class RatioRelativeLayout extends RelativeLayout {
	
	// 缩放比例
	private float ratio;

	// true-宽度固定，改变高度
	// false-高度固定，改变宽度
	private boolean widthFix = true;
	
	public RatioRelativeLayout(Context context) {
		this(context, null);
	}
	
	public RatioRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
		ratio = a.getFloat(R.styleable.RatioView_ratio, 0f);
		widthFix = a.getBoolean(R.styleable.RatioView_widthFix, widthFix);
		a.recycle();
	}
	
	/**
	 * 设置缩放比例
	 */
	public void setRatio(float ratio) {
		// The setters request no new layout, so a changed ratio or mode shows only when the view
		// is measured again.
		this.ratio= ratio;
	}
	
	/**
	 * 设置缩放模式
	 */
	public void setWidthFix(boolean widthFix) {
		this.widthFix= widthFix;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Zero disables the adjustment. With widthFix false, a measured height of 300 and ratio
		// 1.5 give a width of 450; fractions are dropped by the cast.
		if (ratio != 0) {
			if (widthFix) {
				int newHeight = (int) (getMeasuredWidth() * ratio);
				setMeasuredDimension(getMeasuredWidth(), newHeight);
			} else {
				int newWidth = (int) (getMeasuredHeight() * ratio);
				setMeasuredDimension(newWidth, getMeasuredHeight());
			}
		}
	}
}
