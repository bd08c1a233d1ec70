/*
 * Shows the entries of one column item as a RecyclerView list with pull-to-refresh, loading 30 at
 * a time. onCreate reads the Category and the column Item from the intent, builds the list, sends
 * the first request and reports one screen view. getAndFillData's listener updates the title and
 * share text from the response, then loadView appends the rows. start and loading are shared with
 * the refresh and scroll listeners as paging state. share() offers the text from the last response
 * that carried a columnist to apps that accept plain text.
 */
package com.fenvanex.android.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.fenvanex.android.adapters.ColumnVMAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.ColumnDetail;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.Connectivity;
import com.fenvanex.android.util.DialogUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.viewmapping.ColumnVM;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailActivity extends AppCompatActivity {
    /**
     * Intent extra keys; both values must be Serializable, and onCreate casts them to Category and
     * Item.
     */
    public static final String CATEGORY_OBJ = "CATEGORY_OBJ";
    public static final String COLUMN_OBJ = "COLUMN_OBJ";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ColumnVMAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View share;
    /**
     * Title and full path of the column from the latest response that carried a columnist. It is
     * null until then, and the share button stays hidden meanwhile.
     */
    private String shareContent;

    private Category category;
    private Item column;
    /**
     * Offset of the page last asked for, in steps of 30; total caps it in the scroll listener
     * below.
     */
    private int start = 0;
    private int total = 3000;
    /**
     * True while a page request is out; the scroll listener asks for no other page meanwhile.
     */
    private boolean loading = false;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); /*Top bar*/
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logger = AppEventsLogger.newLogger(this);

        Log.e("ColumnDetailActivity", "ColumnDetailActivity");

        category = (Category) getIntent().getExtras().getSerializable(CATEGORY_OBJ);
        column = (Item) getIntent().getExtras().getSerializable(COLUMN_OBJ);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TWTextView)findViewById(R.id.top_menu_title)).setText(column.getColumnistName());
        share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Hidden until a response fills shareContent, so share() is not reached before there is
        // text to send.
        share.setVisibility(View.INVISIBLE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Connectivity.isConnected(getBaseContext())) {
                    // Back to the first page. With refreshing true, loadView empties the list
                    // before adding, and onError leaves start at 0.
                    start = 0;
                    getAndFillData(true);
                }else{
                    DialogUtil.showNoInternetConnectionDialog(ColumnDetailActivity.this,null);
                }
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColumnVMAdapter(this, new ArrayList<ColumnVM>());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Pull-to-refresh works only while the first row is wholly visible.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                if(layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1){
                    if(start < total && !loading){
                        if (Connectivity.isConnected(getBaseContext())) {
                            // Advance first, e.g. from 0 to 30 to ask for rows 30 to 59; onError
                            // steps back to 0 if the request fails.
                            start = start + 30;
                            getAndFillData(false);
                        }else{
                            DialogUtil.showNoInternetConnectionDialog(ColumnDetailActivity.this,null);
                        }
                    }
                }
            }
        });

        // The first load runs without refreshing, so rows are appended to the empty adapter at
        // offset 0.
        getAndFillData(false);

        WebView webView = (WebView) findViewById(R.id.counterWebview);

        // Analytics for this screen are sent once here, not on each page load.
        Requests.loadEvent(this, "column/"+column.getItemId(), webView);
        Requests.gemiusEvent(this, "Yazarlar/YazıDetay", column.getTitle(), false);
        CustomEvent customEvent = new CustomEvent("Yazarlar/YazıDetay"+column.getTitle());
        Answers.getInstance().logCustom(customEvent);

        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Yazarlar/YazıDetay"+column.getTitle());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("Yazarlar/YazıDetay"+column.getTitle());

    }



    /**
     * Builds one ACTION_SEND text intent per activity that can take plain text, skipping the
     * Twitter direct-message screen. The first intent becomes the chooser's target, and the rest
     * go in EXTRA_INITIAL_INTENTS so they show as extra choices.
     */
    public void share() {

        List shareIntents = new ArrayList();

        // Intent used to look up share targets
        Intent chooserIntent = new Intent(Intent.ACTION_SEND);
        chooserIntent.setType("text/plain");

        // Find activities that can handle text sharing
        List<ResolveInfo> resolveInfoList =  getPackageManager().queryIntentActivities(chooserIntent, 0);

        for (ResolveInfo resInfo : resolveInfoList) {
            String packageName = resInfo.activityInfo.packageName;

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if(resInfo.activityInfo.name.equals("com.twitter.android.DMActivity")) {
                // Twitter direct messages are left out of the chooser
            }
            else{
                intent.setPackage(resInfo.activityInfo.packageName);
                if(resInfo.activityInfo.name
                        .equals("com.twitter.android.composer.ComposerActivity")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                    // The Twitter composer is named by class as well as package, so that exact
                    // screen opens rather than another activity of the same app.
                    intent.setClassName(resInfo.activityInfo.packageName,
                            resInfo.activityInfo.name);
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, shareContent);
                }
                intent.setPackage(packageName);
                shareIntents.add(intent);
            }

        }



        // Create intent to show the chooser dialog
        Intent shareChooser = Intent.createChooser((Intent) (shareIntents.remove(0)), "");
        shareChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,((Parcelable[]) shareIntents.toArray(new Parcelable[]{})));
        startActivity(shareChooser);
    }

    /**
     * Asks for the 30 entries at start for this column's item id. refreshing is passed through to
     * loadView and to the rollback on failure.
     */
    private void getAndFillData(final boolean refreshing){
        loading = true;
        Requests.getColumnDetail(this, column.getItemId(), start, 30, new ResponseListener<ColumnDetail>() {
            @Override
            public void onSuccess(ColumnDetail model) {
                loading = false;


                // The title and share text change only when the response has a columnist;
                // otherwise the intent's title and any earlier share text stay.
                if(model.getColumn() != null && model.getColumn().getColumnist() != null){
                    ((TWTextView)findViewById(R.id.top_menu_title)).setText(model.getColumn().getColumnist().getColumnistName());
                    shareContent = model.getColumn().getTitle() + " - " + model.getColumn().getFullPath();
                    share.setVisibility(View.VISIBLE);
                }
                loadView(model,refreshing);

            }

            @Override
            public void onError() {
                // Only the refresh indicator is stopped; the list keeps what it already shows. A
                // page that failed is asked for again on the next scroll to the end.
                loading = false;
                if (!refreshing) start = start - 30;
                refreshLayout.setRefreshing(false);

            }
        });

    }

    /**
     * On refresh the adapter is emptied first, so the page from offset 0 replaces the list; other
     * pages are appended. ColumnVM.convert gets the offset and the Category from the intent.
     */
    private void loadView(ColumnDetail model, boolean refreshing){
        if (refreshing) {
            adapter.clearItems();
            refreshLayout.setRefreshing(false);
        }

        ArrayList<ColumnVM> arrayList = ColumnVM.convert(model,start, category);
        for (int i = 0; i < arrayList.size(); i++) {
            ColumnVM vm = arrayList.get(i);
            adapter.addItem(vm);
        }
        adapter.notifyDataSetChanged();

        // Stops the indicator for appended pages too; for a refresh it was already stopped above.
        refreshLayout.setRefreshing(false);
    }

}
