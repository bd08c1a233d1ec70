package com.fenvanex.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fenvanex.android.listeners.OnItemChangeListener;
import com.fenvanex.android.models.Item;

import java.util.List;

/**
 * Base of the item pagers. Subclasses build a page in instantiateItem, add it to the container and
 * return the page view itself, which is the key destroyItem and isViewFromObject expect.
 */
public class BasePagerAdapter extends PagerAdapter {

    protected final List<Item> mResources;
    protected final Context mContext;
    /**
     * -1 until the pager shows its first page, so that page is reported too.
     */
    protected int mCurrentPosition = -1;
    protected OnItemChangeListener mOnItemChangeListener;

    public BasePagerAdapter(Context context, List<Item> resources) {
        this.mContext = context;
        this.mResources = resources;
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    /**
     * The pager calls this on every layout pass; the listener hears only real changes of page,
     * with the new position.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.mOnItemChangeListener = listener;
    }
}
