/*
 * Builds the pages of a swipeable pager from the inherited item list, one inflated page per
 * position. Each page shows the item's image, photo and video badges, and, when the title is
 * visible, its title, date, comment count and relative date. The page is tagged with its position,
 * and a click reads that tag back to send the user to a screen chosen by the item type. The deger
 * value given to the constructor only decides whether the rush image shows on every page.
 */
package com.fenvanex.android.adapters;

import android.app.Activity;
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

public class SingleItemPagerAdapter extends BasePagerAdapter {

    /**
     * Kept next to the base context because the layout inflater and every navigation call need the
     * Activity itself.
     */
    private Activity activity;
    /**
     * Zero hides the rush image on every page; any other value shows it.
     */
    private int deger;

    /**
     * The base class gets the activity's base context, which Picasso later uses as mContext.
     */
    public SingleItemPagerAdapter(Activity activity, int deger, List<Item> items) {
        super(activity.getBaseContext(), items);
        this.activity = activity;
        this.deger = deger;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, not an error.
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent, so nothing is attached yet; the view joins the container
        // further down.
        View view = activity.getLayoutInflater().inflate(R.layout.single_item_layout, null);
        // When the position is past the end of the list, the page keeps the bare layout but is
        // still added, tagged and made clickable.
        if (mResources != null && mResources.size() > position) {
            Item currentItem = mResources.get(position);

            ImageView imageView_rush = (ImageView) view.findViewById(R.id.imageview_rush);

            if (deger == 0){
                imageView_rush.setVisibility(View.GONE);
            }else {
                imageView_rush.setVisibility(View.VISIBLE);
            }

            ImageView singleItemImage = (ImageView) view.findViewById(R.id.single_item_image);
            ViewGroup singleItemLayout = (ViewGroup) view.findViewById(R.id.single_item_layout);
            // With a null URL, Picasso is not called and the image keeps whatever the layout set.
            if (currentItem.getImageUrl() != null) {
                Picasso.with(mContext).load(currentItem.getImageUrl()).into(singleItemImage);
            }

            View hasPhoto = view.findViewById(R.id.has_photo);
            View hasVideo = view.findViewById(R.id.has_video);

            // The photo badge shows when the flag is set or the type matches. An item without a
            // type matches none.
            if (currentItem.isHasPhotoGallery() || "PHOTO_GALLERY".equals(currentItem.getItemType())
                    || "PHOTO_ITEM".equals(currentItem.getItemType())) {
                hasPhoto.setVisibility(View.VISIBLE);
            } else {
                hasPhoto.setVisibility(View.GONE);
            }
            if (currentItem.isHasVideo() || "VIDEO".equals(currentItem.getItemType()) || "WEBTV".equals(currentItem.getItemType())) {
                hasVideo.setVisibility(View.VISIBLE);
            } else {
                hasVideo.setVisibility(View.GONE);
            }

            View titleBox = view.findViewById(R.id.single_item_title_box);
            if (currentItem.isTitleVisible()) {
                titleBox.setVisibility(View.VISIBLE);
                final TWTextView title = (TWTextView) view.findViewById(R.id.single_item_title);
                final TWTextView singleItemRelativeDate = (TWTextView) view.findViewById(R.id.single_item_relative_date);
                title.setText(currentItem.getTitle());

                final TWTextView dateTxt = (TWTextView) view.findViewById(R.id.single_item_dateTxt);
                final TextView commect_text_single = (TextView) view.findViewById(R.id.commect_text_single);
                final ImageView image_commect_single = (ImageView) view.findViewById(R.id.image_commect_single);

                // The date and comment views are only ever switched to visible here, so a null
                // value leaves them as the layout defines them.
                if (currentItem.getDateTXT() != null) {
                    dateTxt.setVisibility(View.VISIBLE);
                    dateTxt.setText(currentItem.getDateTXT());
                }

                if (currentItem.getCommentTotal() != null) {
                    image_commect_single.setVisibility(View.VISIBLE);
                    commect_text_single.setVisibility(View.VISIBLE);
                    commect_text_single.setText(currentItem.getCommentTotal());
                }

                // An empty relative date clears the text, so the layout's placeholder text never
                // shows.
                if(!Validations.isEmpty(currentItem.getRelativeDate())) {
                    singleItemRelativeDate.setText(currentItem.getRelativeDate());
                } else {
                    singleItemRelativeDate.setText("");
                }

            } else {
                titleBox.setVisibility(View.GONE);
            }
        }
        // Index 0 puts the page first among the container's children, whatever its position.
        container.addView(view, 0);
        // The tag carries the position for the click handler; position 3 gives the tag "page3".
        view.setTag("page" + position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strips the "page" prefix to recover the position, so "page3" becomes 3.
                int posit = Integer.parseInt(view.getTag().toString().replace("page", ""));
                if (mResources != null) {
                    Item itemSelected = mResources.get(posit);
                    // A news item opens with every NEWS item of the list, so the news screen can
                    // move between them.
                    if ("NEWS".equals(itemSelected.getItemType())) {

                        // Keeps list order and drops other types; for types [NEWS, VIDEO, NEWS] it
                        // holds the first and third items.
                        ArrayList<Item> secondList = new ArrayList<Item>();
                        for (Item itemsNews : mResources) {
                            if ("NEWS".equals(itemsNews.getItemType())) {
                                secondList.add(itemsNews);
                            }
                        }
                        NavigationUtil.navigateToNews(activity, itemSelected, secondList);
                    } else if ("COLUMNIST".equals(itemSelected.getItemType())) {
                        NavigationUtil.navigateToColumnDetail(activity, itemSelected);
                    } else if ("PHOTO_GALLERY".equals(itemSelected.getItemType())) {
                        NavigationUtil.navigateToPhotoGallery(activity, itemSelected);
                    } else if ("VIDEO".equals(itemSelected.getItemType()) || "WEBTV".equals(itemSelected.getItemType())) {
                        NavigationUtil.navigateToVideo(activity, itemSelected);
                    } else if ("EXTERNAL_CONTENT".equals(itemSelected.getItemType())) {
                        NavigationUtil.navigateToExternalContent(activity, itemSelected);
                    }
                }
            }
        });
        return view;
    }


}
