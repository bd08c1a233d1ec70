/*
 * Shows columnists in tabs, one list page per columnist category fetched from the server. onCreate
 * reads a Category from the intent to tint the toolbar and tabs, then asks Requests for the
 * columnist categories. It stores them in App and only then builds the pager, whose adapter reads
 * that shared list for page count, titles and fragments. Each page is a ColumnistListFragment that
 * keeps its category slug in its arguments and loads items when created and on pull-to-refresh. It
 * wraps each item in an ItemVM for ItemVMAdapter and sends analytics screen events along the way.
 */
package com.fenvanex.android.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.ColumnistCategory;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.util.Connectivity;
import com.fenvanex.android.util.DialogUtil;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.viewmapping.ItemVM;

import java.util.ArrayList;

public class ColumnistActivity extends AppCompatActivity {

    /**
     * Intent extra key for the Serializable Category; onCreate reads it with no null check, so
     * callers must always supply it.
     */
    public static final String CATEGORY_OBJ = "CATEGORY_OBJ";
    private Category category;
    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_columnist);

        Log.e("ColumnistActivity", "ColumnistActivity");

        logger = AppEventsLogger.newLogger(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getExtras() and the cast assume the intent carries a Category under CATEGORY_OBJ;
        // without it onCreate fails here.
        category = (Category) getIntent().getExtras().getSerializable(CATEGORY_OBJ);

        // The tint is applied only for a non-empty color string; Color.parseColor accepts forms
        // like "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
        if (!Validations.isEmpty(category.getColor())) {
            int parsedColor = Color.parseColor(category.getColor());
            toolbar.setBackgroundColor(parsedColor);
            TabLayout tabLayout = findViewById(R.id.tabs);
            tabLayout.setBackgroundColor(parsedColor);
        }

        // The pager is built only after the categories arrive, because every SectionsPagerAdapter
        // method reads App's list; on error or a null response no pages or tabs are created.
        Requests.getColumnistCategories(this, new ResponseListener<ArrayList<ColumnistCategory>>() {
            @Override
            public void onSuccess(ArrayList<ColumnistCategory> response) {
                if (response != null) {
                    App.setColumnistCategories(response);
                    buildView();
                }
            }

            @Override
            public void onError() {
            }
        });

        // The page view is reported to a web counter, to Gemius, to Google Analytics and to the
        // Facebook logger, all under the same screen name.
        WebView counterWebview = findViewById(R.id.counterWebview);
        Requests.loadEvent(this, "columns", counterWebview);
        Requests.gemiusEvent(this, "Page Title", "Yazarlar", false);

        Tracker mTracker = ((App) getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName("Yazarlar");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        logger.logEvent("Yazarlar");

    }

    /**
     * Called from the category callback. setupWithViewPager makes one tab per adapter page and
     * takes each label from getPageTitle.
     */
    private void buildView() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * All three methods index the same list held by App, so position N is always the Nth category;
     * the list must keep its size while the pager is bound.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // For example, position 0 builds a fragment filtered by the first category's slug.
            return ColumnistListFragment.newInstance(App.getColumnistCategories().get(position).getSlug());
        }

        @Override
        public int getCount() {
            return App.getColumnistCategories().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return App.getColumnistCategories().get(position).getTitle();
        }
    }

    /**
     * Static, with an empty public constructor, so the framework can recreate it; its state comes
     * back from the arguments bundle and not from fields.
     */
    public static class ColumnistListFragment extends Fragment {
        private static final String CATEGORY_FILTER = "CATEGORY_FILTER";

        private AppEventsLogger logger;

        private String categoryFilter;
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private ItemVMAdapter adapter;
        private SwipeRefreshLayout refreshLayout;
        private ProgressDialog progressDialog;

        public ColumnistListFragment() {
        }

        /**
         * The slug goes into the arguments rather than a field, so it survives the fragment being
         * recreated.
         */
        public static ColumnistListFragment newInstance(String categoryFilter) {
            ColumnistListFragment fragment = new ColumnistListFragment();
            Bundle args = new Bundle();
            args.putString(CATEGORY_FILTER, categoryFilter);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_columnist, container, false);

            // Without the key, categoryFilter stays null and is passed to getColumnistList as it
            // is.
            if (getArguments() != null && getArguments().containsKey(CATEGORY_FILTER)) {
                categoryFilter = getArguments().getString(CATEGORY_FILTER);
            }


            logger = AppEventsLogger.newLogger(getActivity());

            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh runs only with a connection; otherwise the no-connection dialog is
                    // shown.
                    if (Connectivity.isConnected(getActivity())) {


                        Requests.gemiusEvent(getActivity(), "Page Title", "Yazarlar", false);
                        CustomEvent customEvent = new CustomEvent("Yazarlar");
                        Answers.getInstance().logCustom(customEvent);
                        Tracker mTracker = ((App) getActivity().getApplicationContext()).getTracker(App.TrackerName.APP_TRACKER);
                        mTracker.setScreenName("Yazarlar");
                        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

                        logger.logEvent("Yazarlar/YazıDetay");
                        // true makes loadView clear the current rows before adding the new ones.
                        getAndFillData(true);

                    } else {
                        DialogUtil.showNoInternetConnectionDialog(getActivity(), null);
                    }
                }
            });
            recyclerView = rootView.findViewById(R.id.recyclerView);
            // The task shows a spinner that cannot be cancelled. Only the adapter observer
            // registered in onPreExecute or a failed request dismisses it.
            new ColumnistAsyncTask().execute();

            return rootView;
        }

        @Override
        public void onDestroyView() {
            // A loading dialog still up would leak its window, and a later dismiss would throw.
            progressDialog.dismiss();
            super.onDestroyView();
        }


        /**
         * All the work happens in onPreExecute, which execute() runs at once on the calling main
         * thread. doInBackground returns null straight away and onPostExecute adds nothing.
         */
        class ColumnistAsyncTask extends AsyncTask<Void, Integer, Void> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Kept in a fragment field so onError, the adapter observer and onDestroyView can
                // all dismiss it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage(getResources().getString(R.string.yükleniyor));
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
                // The list is set up here, on the main thread: views may only be touched on it.
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);

                // The adapter starts empty; rows arrive only through loadView.
                adapter = new ItemVMAdapter(getActivity(), 0, new ArrayList<ItemVM>());
                recyclerView.setAdapter(adapter);
                getAndFillData(false);
                // The dialog closes on the first onChanged, which comes from notifyDataSetChanged
                // in loadView, or in onError when the request fails. The answer is delivered on
                // this thread after this method, so the observer is already there. If the request
                // returns null, nothing notifies the adapter and the dialog stays open.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        progressDialog.dismiss();
                    }
                });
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
         * Sends one list request filtered by categoryFilter and passes isRefresh on to loadView. A
         * null success response changes nothing.
         */
        private void getAndFillData(final boolean isRefresh) {
            Requests.getColumnistList(getActivity(), categoryFilter, new ResponseListener<ArrayList<Item>>() {
                @Override
                public void onSuccess(ArrayList<Item> response) {
                    if (response != null) {
                        loadView(response, isRefresh);
                    }
                }

                @Override
                public void onError() {
                    // Requests has shown the error; the spinners stop.
                    progressDialog.dismiss();
                    refreshLayout.setRefreshing(false);
                }
            });
        }

        /**
         * On a refresh the old rows are cleared first so the new items replace them; on the first
         * load they are appended to the empty adapter. Each Item gets an ItemVM with a new empty
         * Section. For example, 10 items give 10 rows and a single notifyDataSetChanged, so the
         * observer's onChanged runs once.
         */
        private void loadView(ArrayList<Item> items, boolean isRefresh) {
            if (isRefresh) {
                adapter.clearItems();
                refreshLayout.setRefreshing(false);
            }
            for (int i = 0; i < items.size(); i++) {
                Item model = items.get(i);
                ItemVM itemVM = new ItemVM();
                itemVM.setItem(model);
                itemVM.setSection(new Section());
                adapter.addItem(itemVM);
            }
            adapter.notifyDataSetChanged();
            // Runs on both paths, so the pull-to-refresh spinner stops after a first load too.
            refreshLayout.setRefreshing(false);
        }
    }
}
