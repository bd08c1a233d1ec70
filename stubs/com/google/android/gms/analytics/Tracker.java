// Stand-in for Google Analytics' Tracker, which is not served in a version that runs here: logs
// each hit with the current screen name and sends it nowhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, trackingId + " screen " + screenName + ": " + params);
    }
}
