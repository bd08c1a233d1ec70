/*
 * Pages a flat item list two items at a time: page p shows item 2p in the left container and item
 * 2p+1 in the right one. Each slot is built with a columnist layout or a general item layout
 * depending on that item's type. Both builders attach a click handler that routes to a detail
 * screen through NavigationUtil. The items come from the inherited mResources and images load
 * through Picasso with the inherited mContext. getPageWidth returns less than a full page, so the
 * next page partly shows beside the current one.
 */
package com.fenvanex.android.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvanex.android.R;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.NavigationUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.util.Validations;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DoubleItemPagerAdapter extends BasePagerAdapter {

    /**
     * Columnist pagers use pages 0.6 of the pager width; any other type uses 0.95.
     */
    public static final int TYPE_COLUMNIST = 1;
    public static final int TYPE_OTHER = 2;

    private Activity activity;
    private int adapterType;

    public DoubleItemPagerAdapter(Activity activity, List<Item> topItems, int adapterType) {
        super(activity.getBaseContext(), topItems);
        this.activity = activity;
        this.adapterType = adapterType;
    }

    @Override
    public float getPageWidth(int position) {
        if (adapterType == TYPE_COLUMNIST) {
            return 0.6f;
        }
        return 0.95f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();

        // Inflated without a parent, so any layout params on the layout's root are not applied.
        View view = layoutInflater.inflate(R.layout.double_item_layout, null);

        ViewGroup containerLeft = (ViewGroup) view.findViewById(R.id.item_container_left);
        ViewGroup containerRight = (ViewGroup) view.findViewById(R.id.item_container_right);

        // Example: position 3 reads items 6 and 7; a slot whose index is past the end of the list
        // is left empty.
        int leftIndex = position * 2;
        int rightIndex = leftIndex + 1;

        if (mResources != null) {
            if (mResources.size() > leftIndex) {
                Item childItemLeft = mResources.get(leftIndex);
                // The type is checked per slot, so one page can hold a columnist card next to a
                // general item.
                if (childItemLeft.getItemType() != null && childItemLeft.getItemType().equals("COLUMNIST")) {
                    buildChildColumnistView(childItemLeft, containerLeft, layoutInflater);

                } else {
                    buildChildView(childItemLeft, containerLeft, layoutInflater);

                }
            }

            if (mResources.size() > rightIndex) {
                Item childItemRight = mResources.get(rightIndex);
                if (childItemRight.getItemType() != null && childItemRight.getItemType().equals("COLUMNIST")) {
                    buildChildColumnistView(childItemRight, containerRight, layoutInflater);

                } else {
                    buildChildView(childItemRight, containerRight, layoutInflater);

                }
            }
        }

        // The tag "page" plus the position lets other code find a page view by its tag.
        container.addView(view, 0);
        view.setTag("page" + position);

        return view;
    }


    /**
     * Page count is the item count divided by two, rounded up. Example: 4 items give 2 pages; 5
     * items give ceil(2.5) = 3, and the third page holds only item 4 on the left.
     */
    @Override
    public int getCount() {
        if (mResources == null) {
            return 0;
        } else if (mResources.size() == 0) {
            return 0;
        } else if (mResources.size() % 2 == 0) {
            return mResources.size()  / 2;
        } else {
            double size = mResources.size();
            return (int) Math.ceil(size * 1.0 / 2);
        }
    }


    /**
     * Views are inflated fresh for every page, so visibility not set here keeps the layout's
     * defaults.
     */
    private void buildChildView(final Item childItem, ViewGroup container, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.double_item_layout_child, null);

        ImageView mainImage = (ImageView) view.findViewById(R.id.child_item_image);

        if(childItem.getImageUrl() != null) {
            Picasso.with(mContext).load(childItem.getImageUrl()).into(mainImage);
        }

        View photoIcon = view.findViewById(R.id.has_photo);
        View videoIcon = view.findViewById(R.id.has_video);
        // The photo badge shows when the item has a gallery flag or is a photo gallery or photo
        // item; the video badge shows for the video flag or the VIDEO and WEBTV types.
        if (childItem.isHasPhotoGallery() || "PHOTO_GALLERY".equals(childItem.getItemType()) || "PHOTO_ITEM".equals(childItem.getItemType())) {
            photoIcon.setVisibility(View.VISIBLE);
        } else {
            photoIcon.setVisibility(View.GONE);
        }

        if (childItem.isHasVideo() || "VIDEO".equals(childItem.getItemType()) || "WEBTV".equals(childItem.getItemType())) {
            videoIcon.setVisibility(View.VISIBLE);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        View child_item_title_box = view.findViewById(R.id.child_item_title_box);
        if (childItem.isTitleVisible()) {
            child_item_title_box.setVisibility(View.VISIBLE);
            TextView title = (TextView) view.findViewById(R.id.child_item_title);
            TWTextView datextx = (TWTextView) view.findViewById(R.id.child_item_datextx);
            ImageView image_commect = (ImageView) view.findViewById(R.id.image_commect);
            TextView commect_text = (TextView) view.findViewById(R.id.commect_text);
            TextView relative_date = (TextView) view.findViewById(R.id.child_item_relative_date);
            // Comment count and date views are only made visible when the value is non-null;
            // otherwise they keep their visibility from the layout.
            if(null != childItem.getCommentTotal()) {
                image_commect.setVisibility(View.VISIBLE);
                commect_text.setVisibility(View.VISIBLE);
                commect_text.setText(childItem.getCommentTotal());
            }
            if(null != childItem.getDateTXT()) {
                datextx.setVisibility(View.VISIBLE);
                datextx.setText(childItem.getDateTXT());
            }
            title.setText(childItem.getTitle());
            // An empty relative date is set to an empty string rather than left at the layout's
            // text.
            if(! Validations.isEmpty(childItem.getRelativeDate())){
                relative_date.setText(childItem.getRelativeDate());
            } else {
                relative_date.setText("");
            }
        } else {
            child_item_title_box.setVisibility(View.GONE);
        }

        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mResources != null) {
                    // For a news item, every NEWS item in the whole list is gathered at click
                    // time, in list order, and passed with the tapped item. Types that match no
                    // branch do nothing on tap.
                    if ("NEWS".equals(childItem.getItemType())) {
                        ArrayList<Item> items = new ArrayList<>();
                        for (Item item : mResources) {
                            if ("NEWS".equals(item.getItemType())) {
                                items.add(item);
                            }
                        }
                        NavigationUtil.navigateToNews(activity, childItem, items);

                    } else if ("COLUMNIST".equals(childItem.getItemType())) {
                        NavigationUtil.navigateToColumnDetail(activity, childItem);

                    } else if ("PHOTO_GALLERY".equals(childItem.getItemType())) {
                        NavigationUtil.navigateToPhotoGallery(activity, childItem);

                    } else if ("VIDEO".equals(childItem.getItemType()) || "WEBTV".equals(childItem.getItemType())) {
                        NavigationUtil.navigateToVideo(activity, childItem);

                    } else if ("EXTERNAL_CONTENT".equals(childItem.getItemType())) {
                        NavigationUtil.navigateToExternalContent(activity, childItem);

                    }
                }
            }
        });
    }

    /**
     * Shows the columnist name as the title and the item's own title as the subtitle. Tapping
     * always opens the column detail for this item.
     */
    private void buildChildColumnistView(final Item childItem, ViewGroup container, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.double_columnist_layout_child, null);

        ImageView mainImage = (ImageView) view.findViewById(R.id.child_item_image);

        if(childItem.getImageUrl() != null) {
            Picasso.with(mContext).load(childItem.getImageUrl()).into(mainImage);
        }

        TextView title = (TextView) view.findViewById(R.id.child_item_title);
        TextView subTitle = (TextView) view.findViewById(R.id.child_item_subtitle);

        title.setText(childItem.getColumnistName());
        subTitle.setText(childItem.getTitle());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtil.navigateToColumnDetail(activity, childItem);
            }
        });

        container.addView(view);
    }
}
