// Stand-in for Crashlytics' Answers, which no registry here serves: logs the custom events it is
// given and sends them nowhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "custom event: " + event.getEventName());
    }
}
