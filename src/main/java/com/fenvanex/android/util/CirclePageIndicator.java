/*
 * Draws one dot per page of a ViewPager, centred in the view's padded area, with the current
 * page's dot filled over the faint ones. setViewPager registers this view as the pager's
 * page-change listener, so onPageSelected moves the filled dot and redraws. Every page-change
 * callback is then passed on to the one optional listener. The page count is read from the pager's
 * adapter on each measure and draw, and notifyDataSetChanged re-runs both after the adapter
 * changes.
 */
package com.fenvanex.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one a page, centred; the current page's dot is filled, the others
 * are faint with a thin outline so they show on light and dark backgrounds.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels, 3 dp, so 6 px at density 2; it also sets the dot spacing and the
	 * measured size.
	 */
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(0x80FFFFFF);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFAAAAAA);
		mPaintStroke.setStrokeWidth(density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	/**
	 * The pager's adapter at the time of drawing decides the count, so a recycled pager with a new
	 * adapter needs only setViewPager again.
	 */
	private int getPageCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		// The adapter may have shrunk since the last selection, so the filled dot is kept on the
		// last page.
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		// Centres sit three radii apart, leaving a one-radius gap between dots: with r = 6 and 4
		// pages, step is 18 and the row is 54, and in a 200 px wide view left = (200 - 54) / 2 =
		// 73, so the centres fall at 73, 91, 109 and 127.
		float step = mRadius * 3;
		float rowWidth = (count - 1) * step;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, mRadius, mPaintPageFill);
			canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
		}
		// Drawn last so it covers the faint dot at the same centre.
		canvas.drawCircle(left + mCurrentPage * step, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Room for count diameters plus count - 1 one-radius gaps, plus 1 for the int cast; r = 6
		// and 4 pages give 48 + 18 + 1 = 67 before padding, against the 66 px that onDraw spans.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintStroke.getStrokeWidth() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// The listener moves only when the pager changes, so calling again with the same pager
		// does not register it twice.
		if (mViewPager != null && mViewPager != view) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (mViewPager != view) {
			view.addOnPageChangeListener(this);
		}
		mViewPager = view;
		mCurrentPage = view.getCurrentItem();
		// A new pager can bring a different count and so a different measured width.
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item);
		}
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
