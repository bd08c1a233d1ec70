package com.fenvanex.android;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.ColumnistCategory;
import com.fenvanex.android.models.SectionList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds what the screens share: the drawer's categories, the last home feed, the columnist
 * categories and the analytics trackers. The lists start empty, so callers can loop over them
 * before the first response.
 */
public class App extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static ArrayList<Category> categories = new ArrayList<>();
    private static SectionList homepage;
    private static ArrayList<ColumnistCategory> columnistCategories = new ArrayList<>();

    private HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK needs its app id before it initialises; AppEventsLogger.newLogger fails until
        // then.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * One tracker per name, created on first use.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }

    public static ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * A null list is stored as an empty one.
     */
    public static void setCategories(ArrayList<Category> categories) {
        App.categories = categories != null ? categories : new ArrayList<Category>();
    }

    public static void setHomepage(SectionList homepage) {
        App.homepage = homepage;
    }

    public static ArrayList<ColumnistCategory> getColumnistCategories() {
        return columnistCategories;
    }

    public static void setColumnistCategories(ArrayList<ColumnistCategory> columnistCategories) {
        App.columnistCategories = columnistCategories != null ? columnistCategories : new ArrayList<ColumnistCategory>();
    }
}
