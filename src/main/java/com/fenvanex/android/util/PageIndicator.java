package com.fenvanex.android.util;

import androidx.viewpager.widget.ViewPager;

/**
 * Extends OnPageChangeListener so the indicator can take the pager's listener slot and forward
 * events to the listener set below.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager, starting at the given position.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page of both the ViewPager and indicator.
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the page list has changed.
	 */
	void notifyDataSetChanged();
}
