package com.fenvanex.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the gallery pages. It reports a tap (a touch that neither swipes nor long-presses)
 * on the shown page to its OnItemClickListener.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * Image view of the page shown now, set by the adapter's setPrimaryItem.
     */
    public View mCurrentView;
    protected OnItemClickListener mOnItemClickListener;
    private final GestureDetector mTapDetector;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
                return true;
            }
        });
    }

    /**
     * Every touch also goes to the tap detector before the pager handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static interface OnItemClickListener {
        public void onItemClicked(View view, int position);
    }
}
