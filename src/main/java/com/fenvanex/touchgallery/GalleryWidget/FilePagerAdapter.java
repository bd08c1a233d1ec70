/*
 * Supplies gallery pages for local files, one FileTouchImageView per path, and reports the shown
 * page's inner image view to the GalleryViewPager through mCurrentView.
 */
package com.fenvanex.touchgallery.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvanex.touchgallery.TouchView.FileTouchImageView;

import java.util.List;

public class FilePagerAdapter extends BasePagerAdapter {

    public FilePagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    /**
     * The casts assume the pager is a GalleryViewPager and that the page object came from
     * instantiateItem below.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((FileTouchImageView) object).getImageView();
    }

    /**
     * The page view is inserted at child index 0 and is also returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileTouchImageView imageView = new FileTouchImageView(mContext);
        imageView.setUrl(mResources.get(position));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView, 0);
        return imageView;
    }
}
