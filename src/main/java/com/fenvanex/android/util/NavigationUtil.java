/*
 * Opens the app's screens from a calling Activity through static methods that share one shape and
 * hold no state. Each first asks Connectivity.isConnected; when offline it shows DialogUtil's
 * no-internet dialog and starts nothing. When online it builds an Intent for one target Activity,
 * attaches the model object under a fixed string key, and starts it from the caller. These key
 * strings are the contract with the receiving screens, and several screens read the same
 * "CATEGORY_OBJ" key.
 */
package com.fenvanex.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvanex.android.App;
import com.fenvanex.android.activity.CategoryActivity;
import com.fenvanex.android.activity.ColumnDetailActivity;
import com.fenvanex.android.activity.ColumnistActivity;
import com.fenvanex.android.activity.FullscreenWebviewActivity;
import com.fenvanex.android.activity.NewsDetailActivity;
import com.fenvanex.android.activity.PhotoGalleryActivity;
import com.fenvanex.android.activity.SearchActivity;
import com.fenvanex.android.activity.VideoPlayActivity;
import com.fenvanex.android.activity.WebviewActivity;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.Item;

import java.util.ArrayList;

public class NavigationUtil {

	public static void navigateToNews(Activity activity, Item item, ArrayList<Item> itemList) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, NewsDetailActivity.class);
			// The clicked item and the whole list it came from travel under separate keys,
			// "CURRENT_ITEM" and "ITEM_LIST", so the receiving screen must read both by these
			// exact strings.
			intent.putExtra("CURRENT_ITEM", item);
			intent.putExtra("ITEM_LIST", itemList);
			activity.startActivity(intent);
		} else {
			// Offline branch: no Intent is built and the dialog gets null as its second argument;
			// every method in this class has this same branch.
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void search(Activity activity, String keyword) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, SearchActivity.class);
			intent.putExtra("KEYWORD", keyword);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToCategory(Activity activity, Category category) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, CategoryActivity.class);
			intent.putExtra("CATEGORY_OBJ", category);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToPhotoGallery(Activity activity, Item photoGalleryObject) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, PhotoGalleryActivity.class);
			intent.putExtra("PHOTO_GALLERY_OBJECT", photoGalleryObject);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToVideo(Activity activity, Item videoItem) {
		if (Connectivity.isConnected(activity)) {
			Intent intent;

			// A non-empty player URL, as judged by Validations.isEmpty, routes the video to
			// FullscreenWebviewActivity under "CONTENT_ITEM", the same target and key that
			// navigateToFullscreenWebview uses; any other video goes to VideoPlayActivity under
			// "VIDEO_ITEM". videoItem is dereferenced here, so it must not be null.
			if(!Validations.isEmpty(videoItem.getVideoPlayerUrl())) {
				intent = new Intent(activity, FullscreenWebviewActivity.class);
				intent.putExtra("CONTENT_ITEM", videoItem);
				
			} else {
				intent = new Intent(activity, VideoPlayActivity.class);
				intent.putExtra("VIDEO_ITEM", videoItem);
			}

			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToColumnistList(Activity activity, Category category) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, ColumnistActivity.class);
			intent.putExtra("CATEGORY_OBJ", category);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToColumnDetail(Activity activity, Item item) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, ColumnDetailActivity.class);
			intent.putExtra("COLUMN_OBJ", item);
			// When App.getCategories() is null, or no category has this slug, the Intent carries
			// only "COLUMN_OBJ" and the receiver finds no "CATEGORY_OBJ" extra.
			if(App.getCategories()!=null) {
				for (Category cat : App.getCategories()) {
					// The loop has no break, so if several categories share the slug, each
					// putExtra overwrites the last and the final match is what gets sent.
					if ("yazarlar".equals(cat.getSlug())) {
						intent.putExtra("CATEGORY_OBJ", cat);
					}
				}
			}
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToWebview(Activity activity, Category category) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, WebviewActivity.class);
			intent.putExtra("CATEGORY_OBJ",category);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}

	public static void navigateToFullscreenWebview(Activity activity, Item item) {
		if (Connectivity.isConnected(activity)) {
			Intent intent = new Intent(activity, FullscreenWebviewActivity.class);
			intent.putExtra("CONTENT_ITEM", item);
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}
	
	public static void navigateToExternalContent(Activity activity, Item item) {
		if (Connectivity.isConnected(activity)) {			
			// The implicit ACTION_VIEW Intent names no component, so the system chooses which
			// installed app opens the item's external URL.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(item.getExternalUrl()));
			activity.startActivity(intent);
		} else {
			DialogUtil.showNoInternetConnectionDialog(activity, null);
		}
	}
}
