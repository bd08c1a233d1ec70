package com.fenvanex.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as its tallest page, so it can sit in a scrolling page with wrap_content.
 */
public class DynamicViewPager extends ViewPager {

	public DynamicViewPager(Context context) {
		super(context);
	}

	public DynamicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The first pass lets the pager create its pages; the children are measured after it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int h = child.getMeasuredHeight();
			if (h > height) {
				height = h;
			}
		}
		if (height > 0) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}
}
