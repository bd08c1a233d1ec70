package com.fenvanex.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.fenvanex.android.models.Section;
import com.fenvanex.android.models.SectionList;
import com.fenvanex.android.util.Connectivity;
import com.fenvanex.android.util.DialogUtil;
import com.fenvanex.android.util.TWTextView;
import com.fenvanex.android.viewmapping.ItemVM;

import java.util.ArrayList;

/**
 * Lists the search results for the keyword of the launching intent, loaded 30 at a time as feed
 * rows. The keyword is the title.
 */
public class SearchActivity extends AppCompatActivity {
    public static final String KEYWORD = "KEYWORD";
    private RecyclerView recyclerView;
    private ItemVMAdapter adapter;
    private LinearLayoutManager layoutManager;

    private String keyword;
    /**
     * Offset of the last requested page. Each scroll to the end adds 30.
     */
    private int start = 0;
    /**
     * Same paging cap as the category list: offsets 0 to 3000 in steps of 30.
     */
    private int total = 3000;
    /**
     * True while a page request is out; the scroll listener asks for no other page meanwhile.
     */
    private boolean loading = false;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar); /*Top bar*/
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        logger = AppEventsLogger.newLogger(this);

        keyword = getIntent().getExtras().getString(KEYWORD);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ((TWTextView)findViewById(R.id.top_menu_title)).setText(keyword);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ItemVMAdapter(this, 1, new ArrayList<ItemVM>());
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // When the last item is fully visible, the next page of 30 is requested, as long
                // as the cap has not been reached.
                if(layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1){
                    if(start < total && !loading){
                        if (Connectivity.isConnected(getBaseContext())) {
                            start = start + 30;
                            getAndFillData();
                        }else{
                            DialogUtil.showNoInternetConnectionDialog(SearchActivity.this,null);
                        }
                    }
                }
            }
        });

        // Loads the first page at offset 0.
        getAndFillData();

        WebView webView = (WebView) findViewById(R.id.counterWebview);
        Requests.loadEvent(this, "search", webView);
        Requests.gemiusEvent(this, "Page Title", "Arama", false);
        CustomEvent customEvent = new CustomEvent("Arama");
        Answers.getInstance().logCustom(customEvent);

        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Arama");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("Arama");
    }

    private void getAndFillData(){
        loading = true;
        Requests.getSearchResult(this, keyword, start, 30, new ResponseListener<Section>() {
            @Override
            public void onSuccess(Section response) {
                loading = false;
                if(response != null)
                    loadView(response);
            }

            @Override
            public void onError() {
                // A page that failed is asked for again on the next scroll to the end.
                loading = false;
                start = start - 30;
            }
        });
    }

    /**
     * The result is one section; it is wrapped in a list so it converts into rows like a feed
     * page, and the rows are appended.
     */
    private void loadView(Section section){
        SectionList sectionList = new SectionList();
        sectionList.add(section);

        ArrayList<ItemVM> arrayList = ItemVM.convert(sectionList,start);
        for (int i = 0; i < arrayList.size(); i++) {
            ItemVM vm = arrayList.get(i);
            adapter.addItem(vm);
        }
        adapter.notifyDataSetChanged();
    }

}
