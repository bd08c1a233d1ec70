/*
 * Caches references to every child view used by the section-based item rows, so one holder class
 * serves all row layouts of the list. The constructor looks each view up by id once. Any field
 * whose id is absent from the layout inflated for this row stays null. Binding code therefore has
 * to check the group it uses, such as the swipe pager, the single or double item row, the
 * columnist row or the ad slot. All fields are public and are assigned here in the constructor.
 */
package com.fenvanex.android.viewmapping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvanex.android.R;
import com.fenvanex.android.util.CirclePageIndicator;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.util.WideImageView;

public class ItemVH extends RecyclerView.ViewHolder {

    public ViewGroup item_vm_layout;

    //rush layout
    public ImageView iv_rush;

    //section title layout
    public ViewGroup section_title_layout;
    public View section_title_indicator;
    public TWTextView section_title;

    //swipe layout
    public ViewGroup swipe_layout;
    public ViewPager viewpager;
    public CirclePageIndicator viewpager_indicator;
    public RelativeLayout relative_viewpager_indicator;

    //Single item layout
    public ViewGroup single_item_layout;
    public WideImageView single_item_image;
    public ViewGroup single_item_title_box;
    public TWTextView single_item_title;
    public TWTextView single_item_relative_date;
    public View single_item_has_photo;
    public View single_item_has_video;

    //double item layout
    public ViewGroup double_item_layout;
    public ViewGroup item_container_left;
    public ViewGroup item_container_right;

    //single columnist layout
    public ViewGroup single_columnist_layout;
    public ImageView single_columnist_image;
    public TWTextView single_columnist_title;
    public TWTextView single_columnist_subtitle;

    //Ad Layout
    public ViewGroup ad_layout_container;
    public ViewGroup ad_layout;

    /**
     * Each cast assumes the layout declares that id with a matching view class, and a mismatch
     * throws ClassCastException when the holder is built.
     */
    public ItemVH(View itemView) {
        super(itemView);

        item_vm_layout = (ViewGroup) itemView.findViewById(R.id.item_vm_layout);
        // The field name differs from its id: it reads R.id.imageview_rush.
        iv_rush = (ImageView) itemView.findViewById(R.id.imageview_rush);

        //section title layout
        section_title_layout = (ViewGroup) itemView.findViewById(R.id.section_title_layout);
        section_title_indicator = itemView.findViewById(R.id.section_title_indicator);
        section_title = (TWTextView) itemView.findViewById(R.id.section_title);

        //swipe layout
        swipe_layout = (ViewGroup) itemView.findViewById(R.id.swipe_layout);
        // The pager, its circle indicator and the RelativeLayout around that indicator are each
        // kept in their own field, so they can be reached directly without walking the swipe
        // group.
        viewpager = (ViewPager) itemView.findViewById(R.id.viewpager);
        viewpager_indicator = (CirclePageIndicator) itemView.findViewById(R.id.viewpager_indicator);
        relative_viewpager_indicator = (RelativeLayout) itemView.findViewById(R.id.relative_viewpager_indicator);


        //Single item layout
        single_item_layout = (ViewGroup) itemView.findViewById(R.id.single_item_layout);
        single_item_image = (WideImageView) itemView.findViewById(R.id.single_item_image);
        single_item_title_box = (ViewGroup) itemView.findViewById(R.id.single_item_title_box);
        single_item_title = (TWTextView) itemView.findViewById(R.id.single_item_title);
        single_item_relative_date = (TWTextView) itemView.findViewById(R.id.single_item_relative_date);
        // The photo and video markers use the shorter ids has_photo and has_video. They stay plain
        // View, so a view of any class under those ids is accepted.
        single_item_has_photo = itemView.findViewById(R.id.has_photo);
        single_item_has_video = itemView.findViewById(R.id.has_video);

        //double item layout
        double_item_layout = (ViewGroup) itemView.findViewById(R.id.double_item_layout);
        // The double row keeps only its two container groups, and the item views inside each half
        // are not cached here.
        item_container_left = (ViewGroup) itemView.findViewById(R.id.item_container_left);
        item_container_right = (ViewGroup) itemView.findViewById(R.id.item_container_right);

        //single columnist layout
        single_columnist_layout = (ViewGroup) itemView.findViewById(R.id.single_columnist_layout);
        single_columnist_image = (ImageView) itemView.findViewById(R.id.single_columnist_image);
        single_columnist_title = (TWTextView) itemView.findViewById(R.id.single_columnist_title);
        single_columnist_subtitle = (TWTextView) itemView.findViewById(R.id.single_columnist_subtitle);

        //ad layout
        ad_layout_container = (ViewGroup) itemView.findViewById(R.id.ad_layout_container);
        ad_layout = (ViewGroup) itemView.findViewById(R.id.ad_layout);
    }
}
