/*
 * Reads an Item serialized into the intent and loads one URL into a JavaScript-enabled WebView. It
 * then reports one view to five sinks: the counter WebView through Requests.loadEvent, Gemius,
 * Answers, the shared Google Analytics tracker and the Facebook app-events logger. The fullscreen
 * window flag is applied before the layout is inflated, and everything runs once in onCreate.
 */
package com.fenvanex.android.activity;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.Validations;

/**
 * Shows the item of the launching intent in a full-screen WebView: its video player page when it
 * has one, otherwise its own page.
 */
public class FullscreenWebviewActivity extends AppCompatActivity {
    /**
     * Extra key under which the launcher puts the Serializable Item; onCreate reads it back with
     * getSerializable and casts it.
     */
    public static final String CONTENT_ITEM = "CONTENT_ITEM";
    private Item item;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_webview);

        logger = AppEventsLogger.newLogger(this);

        item = (Item) getIntent().getExtras().getSerializable(CONTENT_ITEM);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());

        WebView counterWebview = (WebView) findViewById(R.id.counterWebview);
        if(!Validations.isEmpty(item.getVideoPlayerUrl())) {
            webView.loadUrl(item.getVideoPlayerUrl());
            // The counter path follows the branch: an item with id 42 gives video/42 here and
            // content/42 below.
            Requests.loadEvent(this, "video/"+item.getItemId(), counterWebview);
        } else {
            webView.loadUrl(item.getFullPath());
            Requests.loadEvent(this, "content/"+item.getItemId(), counterWebview);
        }

        Requests.gemiusEvent(this, "Video/Detay", item.getTitle(), false);
        // The event name is the prefix joined to the title with no separator, so a title Final
        // becomes Video/DetayFinal; the tracker and logger use the same string.
        CustomEvent customEvent = new CustomEvent("Video/Detay"+item.getTitle());
        Answers.getInstance().logCustom(customEvent);

        // The cast holds only while App is the application class; the tracker is created once
        // there and reused by every screen that asks for it.
        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Video/Detay"+item.getTitle());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("Video/Detay"+item.getTitle());
    }

}
