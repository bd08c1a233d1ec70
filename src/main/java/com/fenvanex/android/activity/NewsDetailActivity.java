/*
 * Shows one news article, or a swipeable list of them, in a ViewPager that opens at the tapped
 * item. onCreate reads the current item and an optional list from the intent, then runs
 * NewsDetailAsyncTask, whose onPreExecute builds NewsPagerAdapter on the main thread. Each page
 * change the adapter reports fetches that article's detail. The answer sets the share text, sends
 * analytics and records the article that onDestroy reports as closed. share() offers a chooser of
 * per-app text intents, and onPause/onResume pause and resume the WebView of the visible page.
 */
package com.fenvanex.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.NewsPagerAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.OnItemChangeListener;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.NewsDetail;
import com.fenvanex.android.util.TWTextView;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends AppCompatActivity {

    NewsPagerAdapter adapter;
    TWTextView title;
    ViewPager viewpager;
    View share;
    String shareContent;
    private ProgressDialog progressDialog;

    /**
     * Intent extra keys: CURRENT_ITEM is required, ITEM_LIST is optional and both hold
     * Serializable values.
     */
    public static final String CURRENT_ITEM = "CURRENT_ITEM";
    public static final String ITEM_LIST = "ITEM_LIST";

    Item currentItem;
    ArrayList<Item> itemList = null;
    boolean isMultiple = true;
    int firstPosition = 0;
    /**
     * The last article whose detail request finished; onDestroy reports a close only when it is
     * set.
     */
    Item closeItem;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logger = AppEventsLogger.newLogger(this);

        Log.e("Detay", "Detay");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title = findViewById(R.id.top_menu_title);
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // The button stays hidden until a detail request answers, so shareContent is already set
        // when it can be tapped.
        share.setVisibility(View.INVISIBLE);

        counterWebview = (WebView) findViewById(R.id.counterWebview);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // getSerializable returns null for a missing key, so an absent ITEM_LIST leaves itemList
        // null, which the task treats as a single article.
        currentItem = (Item) getIntent().getExtras().getSerializable(CURRENT_ITEM);
        itemList = (ArrayList<Item>) getIntent().getExtras().getSerializable(ITEM_LIST);
        new NewsDetailAsyncTask().execute();
    }


    WebView counterWebview;

    /**
     * All three branches show the share button, send the same analytics events and set closeItem.
     * With a detail item the share text is "title - fullPath", for example "Some headline - the
     * article path"; without one, or when the request fails, it is the tapped item's title alone.
     */
    private void updateShareContent(final Item clickedItem) {
        Requests.getNewsDetail(this, clickedItem.getItemId(), new ResponseListener<NewsDetail>() {
            @Override
            public void onSuccess(NewsDetail response) {
                share.setVisibility(View.VISIBLE);
                Item detailItem = response.getNewsDetail();

                if (detailItem != null) {
                    shareContent = detailItem.getTitle() + " - " + detailItem.getFullPath();

                    Requests.gemiusEvent(NewsDetailActivity.this, "Haber/Detay", detailItem.getTitle(), false);
                    CustomEvent customEvent = new CustomEvent("Haber/Detay" + detailItem.getTitle());
                    Answers.getInstance().logCustom(customEvent);
                    Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                    mTracker.setScreenName("Haber/Detay" + detailItem.getTitle());

                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    logger.logEvent("Haber/Detay" + detailItem.getTitle());

                    closeItem = detailItem;


                } else {
                    shareContent = clickedItem.getTitle();
                    Requests.gemiusEvent(NewsDetailActivity.this, "Haber/Detay", clickedItem.getTitle(), false);
                    CustomEvent customEvent = new CustomEvent("Haber/Detay" + clickedItem.getTitle());
                    Answers.getInstance().logCustom(customEvent);
                    Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                    mTracker.setScreenName("Haber/Detay" + clickedItem.getTitle());

                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    logger.logEvent("Haber/Detay" + clickedItem.getTitle());

                    closeItem = clickedItem;
                }
            }

            @Override
            public void onError() {
                share.setVisibility(View.VISIBLE);
                shareContent = clickedItem.getTitle();
                Requests.gemiusEvent(NewsDetailActivity.this, "Haber/Detay", clickedItem.getTitle(), false);
                CustomEvent customEvent = new CustomEvent("Haber/Detay" + clickedItem.getTitle());
                Answers.getInstance().logCustom(customEvent);
                Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                mTracker.setScreenName("Haber/Detay" + clickedItem.getTitle());
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                logger.logEvent("Haber/Detay" + clickedItem.getTitle());

                closeItem = clickedItem;
            }
        });
    }

    /**
     * Like the columnist task, all the work is in onPreExecute on the main thread; doInBackground
     * returns null at once.
     */
    class NewsDetailAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(NewsDetailActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.yükleniyor));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressDialog.show();
            // The pager is set up here, on the main thread before the first layout, so it opens on
            // the tapped page: the title and the pager may only be set on this thread.
            try {
                // The start page is found by matching item ids. With no match, firstPosition stays
                // 0 and the title is not set; nor is it for an item without a category.
                if (itemList != null) {
                    for (int i = 0; i < itemList.size(); i++) {
                        // currentItem must have a non-null id, since equals is called on it.
                        if (currentItem.getItemId().equals(itemList.get(i).getItemId())) {
                            if (itemList.get(i).getCategory() != null)
                                title.setText(itemList.get(i).getCategory().getTitle());
                            firstPosition = i;
                            break;
                        }
                    }
                } else {
                    // A single article becomes a one-page list, so the pager and listener work the
                    // same in both modes.
                    isMultiple = false;
                    itemList = new ArrayList<>();
                    itemList.add(currentItem);
                    firstPosition = 0;
                }

                adapter = new NewsPagerAdapter(NewsDetailActivity.this, itemList);
                // newPosition indexes itemList, the same list the adapter was built from. For
                // example, paging to position 2 loads the detail and counter event for
                // itemList.get(2).
                adapter.setOnItemChangeListener(new OnItemChangeListener() {
                    @Override
                    public void onItemChange(int newPosition) {
                        Item activeItem = itemList.get(newPosition);
                        Log.e("itemList.size()))", String.valueOf(newPosition));
                        Log.e("itemList.size()", String.valueOf(itemList.size()));
                        updateShareContent(activeItem);
                        // The counter path is "news/" plus the item id.
                        Requests.loadEvent(NewsDetailActivity.this, "news/" + activeItem.getItemId(), counterWebview);
                    }
                });

                // Keeps up to three pages on each side of the current one alive, so their WebViews
                // are not rebuilt on short swipes.
                viewpager.setOffscreenPageLimit(3);
                viewpager.setAdapter(adapter);
                viewpager.setCurrentItem(firstPosition);
            } catch (Exception e) {
                // the progress dialog is still dismissed below
                e.printStackTrace();
            } finally {
                // Registered in finally so the dialog still closes after a failed setup. The
                // listener also fires on every later layout, where dismissing an already dismissed
                // dialog does nothing.
                viewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        progressDialog.dismiss();
                    }
                });
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Builds one ACTION_SEND text intent per app that can receive text, each bound to its package
     * and carrying shareContent. The direct-message activity is left out, and the composer
     * activity is targeted by class. The first intent becomes the chooser's main entry, and the
     * rest are offered as initial intents.
     */
    public void share() {
        List targetedShareIntents = new ArrayList();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // With flags 0 this returns every activity that matches the plain-text send intent.
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
            targetedShare.setType("text/plain");
            if (!resolveInfo.activityInfo.name.equals("com.twitter.android.DMActivity")) {
                targetedShare.setPackage(resolveInfo.activityInfo.packageName);
                if (resolveInfo.activityInfo.name.equals("com.twitter.android.composer.ComposerActivity")) {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                    targetedShare.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                } else {
                    targetedShare.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
                }
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }
        }
        Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // pause the web view of the page currently shown
            WebView childWebview = (WebView) viewpager.findViewWithTag("page" + adapter.getCurrentPosition()).findViewById(R.id.news_body);
            // WebView.onPause is invoked by reflection; any failure along the way is caught and
            // printed, and the pause carries on.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(childWebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Mirrors onPause: the same lookup by tag, then a reflective call to WebView.onResume.
            WebView childWebview = (WebView) viewpager.findViewWithTag("page" + adapter.getCurrentPosition()).findViewById(R.id.news_body);
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(childWebview, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {

        // The close event is sent only if some article's detail request has finished.
        if (closeItem != null) {
            Requests.gemiusEvent(NewsDetailActivity.this, "Haber/Detay/HaberKapatma", closeItem.getTitle(), false);
            CustomEvent customEvent = new CustomEvent("Haber/Detay/HaberKapatma");
            Answers.getInstance().logCustom(customEvent);
            Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            mTracker.setScreenName("Haber/Detay/HaberKapatma");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            logger.logEvent("Haber/Detay/HaberKapatma");
        }
        // A loading dialog still up would leak its window, and a later dismiss would throw.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
