/*
 * An ImageView whose height is fixed at 0.5448 times its measured width, whatever the height spec
 * says.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WideImageView extends ImageView {

	private static final double IMAGE_RATIO = 0.5448;

	public WideImageView(Context context) {
		super(context);
	}

	public WideImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WideImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Rounding is always upward: a width of 1000 gives 544.8, which becomes 545, and a width
		// of 360 gives 196.128, which becomes 197.
		setMeasuredDimension(width, (int) Math.ceil((double) width * IMAGE_RATIO));
	}
}
