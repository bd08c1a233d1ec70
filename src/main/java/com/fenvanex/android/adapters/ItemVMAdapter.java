/*
 * Binds a list of ItemVM rows into a RecyclerView, where every row inflates one shared layout
 * holding a swipe pager, a single item, a double item, a single columnist and an ad container.
 * onBindViewHolder picks one of these from whether the row has an item, the section type and the
 * item type. Each of the five layout methods shows its own container and hides the other four, so
 * a recycled holder never shows two at once. A tap routes by item type through NavigationUtil. A
 * NEWS tap first gathers every NEWS item in the whole list as related articles. The list passed in
 * is kept by reference, so addItem and clearItems change the caller's list, and neither notifies
 * the adapter.
 */
package com.fenvanex.android.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvanex.android.R;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.util.NavigationUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.viewmapping.ItemVH;
import com.fenvanex.android.viewmapping.ItemVM;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ItemVMAdapter  extends RecyclerView.Adapter<ItemVH> {
	
	/**
	 * Rows in display order; may be null, in which case getItemCount reports zero rows.
	 */
	private ArrayList<ItemVM> items ;
	private Activity activity ;
    /**
     * Read only when a one-per-row swipe section builds its SingleItemPagerAdapter.
     */
    private int deger;


	public ItemVMAdapter(Activity activity, int deger, ArrayList<ItemVM> items) {
		this.activity = activity;
		this.items = items ;
        this.deger = deger;
	}	

	@Override
	public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with false gives the row the parent's layout params, while
		// RecyclerView does the attaching itself.
		View view = activity.getLayoutInflater().inflate(R.layout.item_vm_layout, parent, false);
		ItemVH vh = new ItemVH(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(ItemVH holder, int position) {
		ItemVM itemVM = items.get(position);

		// A null row binds nothing, so the holder keeps whatever it showed before.
		if(itemVM == null)
			return ;

		Section section = itemVM.getSection();
		
		if(itemVM.getSection() == null)
			return ;
		
		// Rows without an item stand for a whole section. SWIPE shows a header and a pager, and AD
		// hides the header and uses the section's size and ad unit. Any other section type leaves
		// the holder untouched.
		if(itemVM.getItem() == null) {
			if("SWIPE".equals(section.getSectionType())) {
				headerView(holder, section);
				swipeView(holder, section);
			}
			else if("AD".equals(section.getSectionType())) {
				holder.section_title_layout.setVisibility(View.GONE);
				adView(holder, section.getSectionWidth(), section.getSectionHeight(), section.getAdUnit());
			}
		}
		else {
			// Only the first item row of a section carries the header, so the title appears once
			// above that section's rows.
			if(itemVM.isFirstItem())
				headerView(holder, section);
			else 
				holder.section_title_layout.setVisibility(View.GONE);

			// A second item makes this a two-up row; the item types are not checked here, so an AD
			// or COLUMNIST pair still uses the generic child layout.
			if(itemVM.getSecondItem() != null) {
				doubleItemView(holder, itemVM.getItem(), itemVM.getSecondItem());
			}
			else {
				 if("AD".equals(itemVM.getItem().getItemType())) {
						adView(holder, itemVM.getItem().getItemWidth(), itemVM.getItem().getItemHeight(), itemVM.getItem().getAdUnit());
					}
				else if("COLUMNIST".equals(itemVM.getItem().getItemType())){
					singleColumnistView(holder, itemVM.getItem());
				}
				else {
					singleItemView(holder, itemVM.getItem());
				}
			}
			
		}

	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
	 * getTitleColor must hold a valid color string; null falls back to black.
	 */
	private void headerView(ItemVH holder, Section section) {
		if(!section.isTitleVisible()) {
			holder.section_title_layout.setVisibility(View.GONE);
		}
		else {
			holder.section_title_layout.setVisibility(View.VISIBLE);
			int titleColor = Color.parseColor("#000000");
			if(section.getTitleColor() != null) {
				titleColor = Color.parseColor(section.getTitleColor());
			}
			// The same color drives both the title text and the indicator strip beside it.
			holder.section_title.setTextColor(titleColor);
			holder.section_title_indicator.setBackgroundColor(titleColor);
			holder.section_title.setText(section.getTitle());
		}
	}
	
	private void swipeView(ItemVH holder, Section section) {
		
		holder.swipe_layout.setVisibility(View.VISIBLE);
		holder.single_item_layout.setVisibility(View.GONE);
		holder.double_item_layout.setVisibility(View.GONE);
		holder.single_columnist_layout.setVisibility(View.GONE);
		holder.ad_layout_container.setVisibility(View.GONE);

		// The background defaults to white when the section gives no color.
		int bgColor = Color.parseColor("#ffffff");
		if(section.getSectionBgColor() != null) {
			bgColor = Color.parseColor(section.getSectionBgColor());
		}
		holder.swipe_layout.setBackgroundColor(bgColor);
		// The adapter stays null and the count stays 0 when items per row is neither 1 nor 2, or
		// when a two-per-row list is empty or starts with null. Setting that null adapter clears
		// pages left from a previous section.
		BasePagerAdapter adapter = null;
		int pagerCount = 0 ;
		if(section.getItemCountInRow() == 1) {
			adapter = new SingleItemPagerAdapter(activity,deger, section.getItemList());
			pagerCount = adapter.getCount();
		}
		else if(section.getItemCountInRow() == 2) {
			if(section.getItemList() != null && section.getItemList().size() > 0) {
				// The first item alone decides the page layout for the whole pager.
				Item item = section.getItemList().get(0);
				if(item != null) {
					// columnist rows use the columnist layout, everything else the other one
					int layout = DoubleItemPagerAdapter.TYPE_OTHER ;
					if("COLUMNIST".equals(item.getItemType()))
						layout = DoubleItemPagerAdapter.TYPE_COLUMNIST ;

					adapter = new DoubleItemPagerAdapter(activity, section.getItemList(), layout);
					// Each page holds two items, so the adapter's count rounds up: 4 items give 2
					// pages, and 5 items give 3, with the last page holding one item.
					pagerCount = adapter.getCount();
				}
				
			}
			
		}
		// The limit equals the page count, so every page stays built while swiping, for example 3
		// pages for 5 two-up items.
		holder.viewpager.setOffscreenPageLimit(pagerCount);
		holder.viewpager.setAdapter(adapter);
		
		// The indicator shows only for one-per-row pagers. For a row count other than 1 or 2 its
		// visibility is left as the last bind set it.
		if(section.getItemCountInRow() == 1) {
			holder.viewpager_indicator.setVisibility(View.VISIBLE);
			holder.relative_viewpager_indicator.setVisibility(View.VISIBLE);
			holder.viewpager_indicator.setViewPager(holder.viewpager);
		}
		else if(section.getItemCountInRow() == 2) {
			holder.viewpager_indicator.setVisibility(View.GONE);
			holder.relative_viewpager_indicator.setVisibility(View.GONE);
		}

        // A recycled holder may have been swiped, so each bind starts again at the first page.
        holder.viewpager.setCurrentItem(0);
	}
	
	/**
	 * Shows the ad container and hides the others; nothing else in the row is filled in.
	 */
	private void adView(ItemVH holder,int width, int height, String adUnit) {
		holder.swipe_layout.setVisibility(View.GONE);
		holder.single_item_layout.setVisibility(View.GONE);
		holder.double_item_layout.setVisibility(View.GONE);
		holder.single_columnist_layout.setVisibility(View.GONE);
		holder.ad_layout_container.setVisibility(View.VISIBLE);

    }
	
	private void singleItemView(ItemVH holder,  final Item item) {
		holder.swipe_layout.setVisibility(View.GONE);
		holder.single_item_layout.setVisibility(View.VISIBLE);
		holder.double_item_layout.setVisibility(View.GONE);
		holder.single_columnist_layout.setVisibility(View.GONE);
		holder.ad_layout_container.setVisibility(View.GONE);


		if(item.getImageUrl() != null) {
			Picasso.with(activity).load(item.getImageUrl()).into(holder.single_item_image);
		}
		else {
			// A recycled holder must not keep the picture of the row it showed before.
			Picasso.with(activity).cancelRequest(holder.single_item_image);
			holder.single_item_image.setImageDrawable(null);
		}

		// The photo badge shows when the item has a gallery flag or is PHOTO_GALLERY or
		// PHOTO_ITEM. The video badge below follows the same rule with VIDEO and WEBTV.
		if(item.isHasPhotoGallery() || "PHOTO_GALLERY".equals(item.getItemType()) || "PHOTO_ITEM".equals(item.getItemType()))
			holder.single_item_has_photo.setVisibility(View.VISIBLE);
		else
			holder.single_item_has_photo.setVisibility(View.GONE);

		if(item.isHasVideo() || "VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType()))
			holder.single_item_has_video.setVisibility(View.VISIBLE);
		else
			holder.single_item_has_video.setVisibility(View.GONE);


		if(item.isTitleVisible()) {
			holder.single_item_title_box.setVisibility(View.VISIBLE);
			holder.single_item_title.setText(item.getTitle());
			if(!Validations.isEmpty(item.getRelativeDate())) {
				holder.single_item_relative_date.setText(item.getRelativeDate());
			}
			else {
				// The date is set to an empty string, not left alone, so a recycled holder does
				// not keep the previous row's date.
				holder.single_item_relative_date.setText("");
			}
		}
		else {
			holder.single_item_title_box.setVisibility(View.GONE);
		}

		// The listener is replaced on every bind, so it always captures this row's item.
		holder.single_item_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(items == null)
					return ;
				// The related list walks every row in display order, first and second items alike,
				// so it includes the tapped item itself. Types with no branch, such as PHOTO_ITEM,
				// do nothing on tap.
				if("NEWS".equals(item.getItemType())) {
					ArrayList<Item> relatedArticleList = new ArrayList<Item>();
					for(ItemVM itemVM : items) {
						if(itemVM.getItem() != null) {
							if("NEWS".equals(itemVM.getItem().getItemType())) {
								relatedArticleList.add(itemVM.getItem());
							}

						}
						if(itemVM.getSecondItem() != null) {
							if("NEWS".equals(itemVM.getSecondItem().getItemType())) {
								relatedArticleList.add(itemVM.getSecondItem());
							}
						}
					}
					NavigationUtil.navigateToNews(activity, item, relatedArticleList);
				}
				else if("COLUMNIST".equals(item.getItemType())) {
					NavigationUtil.navigateToColumnDetail(activity, item);
				}
				else if("PHOTO_GALLERY".equals(item.getItemType())) {
					NavigationUtil.navigateToPhotoGallery(activity, item);
				}
				else if("VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType())) {
					NavigationUtil.navigateToVideo(activity, item);
				}
				else if("EXTERNAL_CONTENT".equals(item.getItemType())) {
					NavigationUtil.navigateToExternalContent(activity, item);
				}
				
			}
		});
	}

	/**
	 * Shows the columnist name as the title and the item title as the subtitle; a tap always opens
	 * column detail, whatever the item type.
	 */
	private void singleColumnistView(ItemVH holder,  final Item item) {
		holder.swipe_layout.setVisibility(View.GONE);
		holder.single_item_layout.setVisibility(View.GONE);
		holder.double_item_layout.setVisibility(View.GONE);
		holder.single_columnist_layout.setVisibility(View.VISIBLE);
		holder.ad_layout_container.setVisibility(View.GONE);



		if(item.getImageUrl() != null) {
			Picasso.with(activity).load(item.getImageUrl()).into(holder.single_columnist_image);
		}
		else {
			// A recycled holder must not keep the picture of the row it showed before.
			Picasso.with(activity).cancelRequest(holder.single_columnist_image);
			holder.single_columnist_image.setImageDrawable(null);
		}

		holder.single_columnist_title.setText(item.getColumnistName());
		holder.single_columnist_subtitle.setText(item.getTitle());
		holder.single_columnist_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NavigationUtil.navigateToColumnDetail(activity, item);
			}
		});
	}
	
	/**
	 * Both halves are rebuilt from scratch on every bind through buildChildView.
	 */
	private void doubleItemView(ItemVH holder,  Item item1, Item item2) {
		holder.swipe_layout.setVisibility(View.GONE);
		holder.single_item_layout.setVisibility(View.GONE);
		holder.double_item_layout.setVisibility(View.VISIBLE);
		holder.single_columnist_layout.setVisibility(View.GONE);
		holder.ad_layout_container.setVisibility(View.GONE);


		buildChildView(item1, holder.item_container_left);
		buildChildView(item2, holder.item_container_right);
	}
	
	private void buildChildView(final Item item, ViewGroup parent) {
		// Clearing first keeps a recycled container from stacking a second child next to the old
		// one.
		parent.removeAllViews();
		// Inflating with a null parent drops the XML root's layout params, and the view is added
		// to the container further down.
		View itemView = activity.getLayoutInflater().inflate(R.layout.double_item_layout_child, null);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.child_item_image);

		// The child is freshly inflated, so a null URL simply leaves its image empty.
		if(item.getImageUrl() != null) {
			Picasso.with(activity).load(item.getImageUrl()).into(imageView);
		}

		View has_photo = itemView.findViewById(R.id.has_photo);
		View has_video = itemView.findViewById(R.id.has_video);
		
		
		if(item.isHasPhotoGallery() || "PHOTO_GALLERY".equals(item.getItemType()) || "PHOTO_ITEM".equals(item.getItemType()))
			has_photo.setVisibility(View.VISIBLE);
		else
			has_photo.setVisibility(View.GONE);

		if(item.isHasVideo() || "VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType()))
			has_video.setVisibility(View.VISIBLE);
		else
			has_video.setVisibility(View.GONE);




		View item_title_box = itemView.findViewById(R.id.child_item_title_box);
		if(item.isTitleVisible()) {
			item_title_box.setVisibility(View.VISIBLE);
			TWTextView item_title = (TWTextView) itemView.findViewById(R.id.child_item_title);
			TWTextView relative_date = (TWTextView) itemView.findViewById(R.id.child_item_relative_date);
			item_title.setText(item.getTitle());
			if(!Validations.isEmpty(item.getRelativeDate())) {
				relative_date.setText(item.getRelativeDate());
			}
			else {
				relative_date.setText("");
			}
		}
		else {
			item_title_box.setVisibility(View.GONE);
		}

		parent.addView(itemView);

		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Routes the same way as the single item listener, including the related NEWS list
				// built from the whole adapter.
				if("NEWS".equals(item.getItemType())) {
					ArrayList<Item> relatedArticleList = new ArrayList<Item>();
					for(ItemVM itemVM : items) {
						if(itemVM.getItem() != null) {
							if("NEWS".equals(itemVM.getItem().getItemType())) {
								relatedArticleList.add(itemVM.getItem());
							}

						}

						if(itemVM.getSecondItem() != null) {
							if("NEWS".equals(itemVM.getSecondItem().getItemType())) {
								relatedArticleList.add(itemVM.getSecondItem());
							}
						}
					}
					NavigationUtil.navigateToNews(activity, item, relatedArticleList);
				}
				else if("COLUMNIST".equals(item.getItemType())) {
					NavigationUtil.navigateToColumnDetail(activity, item);
				}
				else if("PHOTO_GALLERY".equals(item.getItemType())) {
					NavigationUtil.navigateToPhotoGallery(activity, item);
				}
				else if("VIDEO".equals(item.getItemType()) || "WEBTV".equals(item.getItemType())) {
					NavigationUtil.navigateToVideo(activity, item);
				}
				else if("EXTERNAL_CONTENT".equals(item.getItemType())) {
					NavigationUtil.navigateToExternalContent(activity, item);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		if(items == null)
			return 0 ;
		return items.size();
	}
	
	/**
	 * The row is appended to the shared list without a notify call, so the caller must refresh the
	 * RecyclerView.
	 */
	public void addItem(ItemVM item) {
		this.items.add(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	public ArrayList<ItemVM> getItems() {
		return items;
	}
	
	/**
	 * Returns null only for a null or empty list; otherwise an out-of-range position throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public ItemVM getItem(int position) {
		
		if(items != null && items.size() > 0) {
			return items.get(position);
		}
		else
			return null ;
	}


}
