/*
 * Fetches HTML for a static page asynchronously through Requests.getStaticPage and renders it as
 * data into a WebView, while the toolbar shows the category title. The Category arrives as a
 * Serializable intent extra. Its slug drives both the page request and the counter path, and its
 * title names the analytics events.
 */
package com.fenvanex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.util.TWTextView;

/**
 * Shows the static page of the category of the launching intent (its slug is the page type) in a
 * WebView, under the category's title.
 */
public class WebviewActivity extends AppCompatActivity {
    /**
     * Intent extra key for the Category; the launcher must supply it, since the title and slug are
     * read from it right away.
     */
    public static final String CATEGORY_OBJ = "CATEGORY_OBJ";
    private Category category;
    private WebView webView;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); /*Top bar*/
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logger = AppEventsLogger.newLogger(this);

        category = (Category) getIntent().getSerializableExtra(CATEGORY_OBJ);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TWTextView)findViewById(R.id.top_menu_title)).setText(category.getTitle());

        // JavaScript stays at the WebView default, off, so scripts inside the fetched HTML do not
        // run.
        webView = (WebView) findViewById(R.id.webview);

        Requests.getStaticPage(this, category.getSlug(), new ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                // A null body leaves the WebView blank. Otherwise the HTML loads as UTF-8
                // text/html with a null base URL, which WebView treats as about:blank.
                if(response != null)
                    webView.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            }

            // On error the page stays empty; nothing retries and no message is shown.
            @Override
            public void onError() {
            }
        });

        WebView counterWebview = (WebView) findViewById(R.id.counterWebview);
        // The paths differ in form: slug kunye gives page/kunye here, while the names below join
        // page to the title, so a title About gives pageAbout.
        Requests.loadEvent(this, "page/"+category.getSlug(), counterWebview);
        Requests.gemiusEvent(this, "Page Title", category.getTitle(), false);
        CustomEvent customEvent = new CustomEvent("page"+category.getTitle());
        Answers.getInstance().logCustom(customEvent);

        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("page"+category.getTitle());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("page"+category.getTitle());
    }

}
