/*
 * An ImageView that measures normally, then replaces the measured height with one equal to the
 * measured width.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	private static final double IMAGE_RATIO = 1d;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// The height spec is ignored after super.onMeasure; with a ratio of 1, a width of 240
		// gives ceil(240.0) = 240.
		setMeasuredDimension(width, (int) Math.ceil((double) width * IMAGE_RATIO));
	}
}
