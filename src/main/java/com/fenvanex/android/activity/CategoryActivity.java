/*
 * Shows one news category as a RecyclerView list with pull-to-refresh, loading 30 items per
 * request. onCreate reads the Category from the intent, styles the toolbar and starts
 * CategoryAsyncTask. That task's onPreExecute builds the list and adapter and sends the first
 * request through getAndFillData. getAndFillData picks an endpoint by the category slug, and its
 * listener hands each page to loadView, which appends it to the adapter. The refresh, scroll and
 * response listeners share the fields start and loading, so no scroll-triggered request starts
 * while another is out.
 */
package com.fenvanex.android.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.SectionList;
import com.fenvanex.android.util.Connectivity;
import com.fenvanex.android.util.DialogUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.viewmapping.ItemVM;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Intent extra key; callers must put a Serializable Category under it, which onCreate casts to
     * Category.
     */
    public static final String CATEGORY_OBJ = "CATEGORY_OBJ";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ItemVMAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;

    private Category category;
    /**
     * Offset of the page last asked for. It moves in steps of 30, so pages begin at 0, 30, 60 and
     * so on, and a refresh sets it back to 0.
     */
    private int start = 0;
    /**
     * Fixed cap on paging. The scroll listener only asks for more while start is below 3000, so
     * from start 2970 it asks once more at 3000 and then stops.
     */
    private int total = 3000;
    /**
     * True while a page request is out; the scroll listener asks for no other page meanwhile.
     */
    private boolean loading = false;
    /**
     * Facebook app-events logger, created in onCreate and used by both the refresh path and
     * getAndFillData.
     */
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); /*Top bar*/
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Log.e("category", "category");

        CustomEvent customEvent = new CustomEvent("Category");
        Answers.getInstance().logCustom(customEvent);
        logger = AppEventsLogger.newLogger(this);

        // Every later step reads the title, color, slug and id from this Category.
        category = (Category) getIntent().getExtras().getSerializable(CATEGORY_OBJ);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TWTextView)findViewById(R.id.top_menu_title)).setText(category.getTitle());
        // With no color the toolbar keeps its layout color; otherwise the string goes to
        // Color.parseColor, which takes forms such as #RRGGBB.
        if(!Validations.isEmpty(category.getColor()))
            toolbar.setBackgroundColor(Color.parseColor(category.getColor()));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh reports a screen view under a name chosen by slug, using the same four
        // cases as getAndFillData, and then reloads from offset 0. When offline, only the
        // no-connection dialog shows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Connectivity.isConnected(getBaseContext())) {
                    if ("foto-galeri".equals(category.getSlug())) {

                        Requests.gemiusEvent(CategoryActivity.this, "Page Title", "FotoGaleri", false);

                        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("Category-FotoGaleri");
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                        CustomEvent customEvent = new CustomEvent("FotoGaleri");
                        Answers.getInstance().logCustom(customEvent);
                        logger.logEvent("Category-FotoGaleri");

                    }

                    else if ("video".equals(category.getSlug())) {
                        Requests.gemiusEvent(CategoryActivity.this, "Page Title", "VideoGaleri", false);

                        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("Category-VideoGaleri");
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        CustomEvent customEvent = new CustomEvent("VideoGaleri");
                        Answers.getInstance().logCustom(customEvent);
                        logger.logEvent("Category-VideoGaleri");
                    }
                    else if ("web-tv".equals(category.getSlug())) {
                        Requests.gemiusEvent(CategoryActivity.this, "Page Title", "WebTV", false);

                        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("Category-WebTV");
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                        CustomEvent customEvent = new CustomEvent("WebTv");
                        Answers.getInstance().logCustom(customEvent);
                        logger.logEvent("Category-WebTv");
                    }
                    else{
                        Requests.gemiusEvent(CategoryActivity.this, "Page Title", category.getTitle(), false);
                        CustomEvent customEvent = new CustomEvent("category"+category.getTitle());
                        Answers.getInstance().logCustom(customEvent);

                        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("category"+category.getTitle());
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                        logger.logEvent("Category"+category.getTitle());

                    }
                    // Reset before the call so the first page is asked for. Because refreshing is
                    // true, onError leaves start at 0 and loadView clears the list before adding.
                    start = 0;
                    getAndFillData(true);
                }else{
                    DialogUtil.showNoInternetConnectionDialog(CategoryActivity.this,null);
                }
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // execute runs onPreExecute at once on this thread, so the layout manager and adapter
        // exist before the scroll listener below can fire.
        new CategoryAsyncTask().execute();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Pull-to-refresh stays on only while the first row is wholly in view, so swiping
                // down mid-list scrolls instead of refreshing.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                // The next page is asked for when the last row is wholly visible; with 30 rows
                // loaded, that is position 29.
                if(layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1){
                    if(start < total && !loading){
                        if (Connectivity.isConnected(getBaseContext())) {
                            // The offset moves before the call, e.g. from 30 to 60, so the request
                            // asks for rows 60 to 89; onError moves it back if the request fails.
                            start = start + 30;
                            getAndFillData(false);
                        }else{
                            DialogUtil.showNoInternetConnectionDialog(CategoryActivity.this,null);
                        }
                    }
                }
            }
        });




    }

    /**
     * Sends the request for the page at start and logs analytics for the screen. refreshing tells
     * the listener whether loadView should clear the list and whether a failure should roll start
     * back.
     */
    private void getAndFillData(final boolean refreshing){
        WebView webView = (WebView) findViewById(R.id.counterWebview);

        Integer.parseInt(category.getCategoryId());
        // Set before the request goes out; both listener branches clear it.
        loading = true;
        // One answer handler serves all four requests.
        ResponseListener<SectionList> listener = new ResponseListener<SectionList>() {
            @Override
            public void onSuccess(SectionList response) {
                loading = false;
                // A null response only clears loading; no rows are added.
                if(response != null)
                    loadView(response, refreshing);
            }

            @Override
            public void onError() {
                // A page that failed is asked for again on the next scroll to the end.
                loading = false;
                // Example: after a failed scroll load at start 60, start returns to 30, and the
                // next scroll to the end moves it to 60 again.
                if (!refreshing) start = start - 30;
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        };

        // The slug picks one of four endpoints, each with its own analytics names. Any other slug
        // goes to the category detail request.
        if("foto-galeri".equals(category.getSlug())){



            Requests.getPhotoGallery(this, start, 30, listener);

            Requests.loadEvent(this, "photogallery", webView);
            Requests.gemiusEvent(this, "Page Title", "FotoGaleri", false);
            CustomEvent customEvent = new CustomEvent("FotoGaleri");
            Answers.getInstance().logCustom(customEvent);

            Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            mTracker.setScreenName("FotoGaleri");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            logger.logEvent("FotoGaleri");

        }else if("video".equals(category.getSlug())){
            Requests.getVideoGallery(this, start, 30, listener);

            Requests.loadEvent(this, "videogallery", webView);
            Requests.gemiusEvent(this, "Page Title", "VideoGaleri", false);
            CustomEvent customEvent = new CustomEvent("VideoGaleri");
            Answers.getInstance().logCustom(customEvent);

            Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            mTracker.setScreenName("VideoGaleri");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            logger.logEvent("VideoGaleri");

        }else if("web-tv".equals(category.getSlug())){
            Requests.getWebTv(this, start, 30, listener);
            Requests.loadEvent(this, "webtv", webView);
            Requests.gemiusEvent(this, "Page Title", "WebTV", false);
            CustomEvent customEvent = new CustomEvent("WebTv");
            Answers.getInstance().logCustom(customEvent);

            Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            mTracker.setScreenName("WebTv");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            logger.logEvent("WebTv");
        }else{
            // Only this branch sends the category id; the three gallery branches page by start and
            // count alone.
            Requests.getCategoryDetail(this, category.getCategoryId(), start, 30, listener);

            Requests.loadEvent(this, "category/"+category.getSlug(), webView);
            Requests.gemiusEvent(this, "Page Title", category.getTitle(), false);

            CustomEvent customEvent = new CustomEvent("category"+category.getTitle());
            Answers.getInstance().logCustom(customEvent);

            Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
            mTracker.setScreenName("category"+category.getTitle());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            logger.logEvent("category"+category.getTitle());
        }



    }

    /**
     * Turns a response into rows and appends them to the adapter. On refresh the adapter is
     * emptied first, so the page from offset 0 replaces the list instead of adding to it.
     */
    private void loadView(SectionList model,boolean refreshing){
        if(refreshing){
            adapter.clearItems();
            refreshLayout.setRefreshing(false);
        }

        // ItemVM.convert receives the current page offset along with the response.
        ArrayList<ItemVM> arrayList = ItemVM.convert(model,start);
        for (int i = 0; i < arrayList.size(); i++) {
            ItemVM vm = arrayList.get(i);
            adapter.addItem(vm);
        }
        // A full notify also fires the observer registered in CategoryAsyncTask, which closes the
        // loading dialog.
        adapter.notifyDataSetChanged();

        // Stops the indicator for appended pages too; for a refresh it was already stopped above.
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still up would leak its window, and a later dismiss would throw.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * All its work runs in onPreExecute on the main thread, and doInBackground does nothing. The
     * task only orders the dialog, the list setup and the first load.
     */
    class CategoryAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(CategoryActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.yükleniyor));
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            // The list is set up here, on the main thread before the first layout: views may only be
            // touched on this thread, and Volley queues the request itself.
            try {
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ItemVMAdapter(CategoryActivity.this, 1, new ArrayList<ItemVM>());
                recyclerView.setAdapter(adapter);
                getAndFillData(false);
            } catch (Exception e) {
                e.printStackTrace();
                // The first request may not have gone out; nothing else would close the spinner.
                progressDialog.dismiss();
            } finally {
                // The first notifyDataSetChanged from loadView reaches this observer and closes
                // the dialog; later ones call dismiss again.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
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


}
