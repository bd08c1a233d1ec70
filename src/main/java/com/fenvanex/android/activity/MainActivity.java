/*
 * Shows the home screen: a paged list of homepage items with pull-to-refresh, a navigation drawer
 * built from the server's categories, a search bar, and a location-based drawer header. onCreate
 * wires the views, then MainAsyncTask.onPreExecute builds the list adapter and asks for the first
 * page. getAndFillData fetches 30 items from offset start, and the scroll listener moves start
 * forward by 30 whenever the last item is fully visible. Location flows from setupPrayerLayout
 * through the GoogleApiClient to onConnected, then getCompleteAddressString, which fills postaKodu
 * and adress, then setupNavitagionHeaderForPrayerLayout, which loads the header pages for that
 * code. The fields start, loading, adapter and progressDialog are shared by the scroll listener,
 * the refresh listener and the request callbacks.
 */
package com.fenvanex.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.navigation.NavigationView;
import com.fenvanex.android.App;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.adapters.LeftMenuAdapter;
import com.fenvanex.android.api.Requests;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.LeftMenuItems;
import com.fenvanex.android.models.LeftMenuItemsList;
import com.fenvanex.android.models.SectionList;
import com.fenvanex.android.util.Connectivity;
import com.fenvanex.android.util.CustomTypefaceSpan;
import com.fenvanex.android.util.DialogUtil;
import com.fenvanex.android.util.NavigationUtil;
import com.fenvanex.android.util.RegisterGcmTask;
import com.fenvanex.android.util.TWEditText;
import com.fenvanex.android.util.Validations;
import com.fenvanex.android.viewmapping.ItemVM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private ItemVMAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Offset of the most recently requested page. A refresh resets it to 0, and each scroll to the
     * end adds 30, the page size that getAndFillData passes to getHomepage.
     */
    private int start = 0;
    /**
     * Scroll paging asks for more only while start is below this bound. Starting from 0 and adding
     * 30 per page, the last request is made at offset 3000, which is 100 pages after the first.
     */
    private int total = 3000;
    /**
     * True while a page request is out; the scroll listener asks for no other page meanwhile.
     */
    private boolean loading = false;
    private AppEventsLogger logger;
    private RelativeLayout frameLayout;
    private ImageView searchİcon;
    private ImageView iv_vazgec;
    private ImageView imageView;
    /**
     * Static and set in onNavigationItemSelected just before getFacebookPageURL reads it together
     * with FACEBOOK_PAGE_ID.
     */
    public static String FACEBOOK_URL;
    public static String FACEBOOK_PAGE_ID;
    private EditText clear_focus;
    private TextView topmenu_bottom;
    /**
     * Built once, lazily, in setupPrayerLayout_inner; its connection result comes back through
     * onConnected or onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;
    private ArrayList<LeftMenuItems> list;
    private LeftMenuAdapter leftMenuAdapter;


    /**
     * Read from the launch extras; when present, notificationId opens that news item at the end of
     * onCreate.
     */
    String newsId;

    /**
     * Request code sent with the location permission request and matched again in
     * onRequestPermissionsResult.
     */
    private int REQUEST_LOCATİON = 1;
    /**
     * Raw postal code of the geocoded address. Only its first two characters are kept, in
     * postaKodu.
     */
    private String postalCode;
    private String strAdd;
    Toolbar toolbar;
    /**
     * First two characters of the postal code. A non-null value makes the drawer header load its
     * pages, and it is also passed to the prayer-time screen; it stays null until a geocode
     * succeeds.
     */
    private String postaKodu;
    /**
     * First two space-separated words of the geocoded address, handed to LeftMenuAdapter for the
     * header pages.
     */
    private String adress;
    /**
     * Number of header pages from the last non-empty getPostaKodu response; the arrow tint logic
     * compares the pager position against pageCount - 1.
     */
    int pageCount = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views the listeners below use are looked up first, so every handler set later in
        // onCreate finds its fields already assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logger = AppEventsLogger.newLogger(this);
        frameLayout = (RelativeLayout) findViewById(R.id.relativelayout_topmenu);
        imageView = (ImageView) findViewById(R.id.imageview_search);
        iv_vazgec = (ImageView) findViewById(R.id.imageview_vazgec);
        clear_focus = (EditText) findViewById(R.id.clear_focus);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchİcon=(ImageView)findViewById(R.id.imageview_search);

        if (getIntent().getExtras() != null){
            newsId = getIntent().getExtras().getString("newsId");
        }

        // setupNavigationMenu needs the toolbar that was just installed as the action bar, because
        // the drawer toggle is looked up inside it.
        setupNavigationMenu(toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A pull sends the same page-view events as the first load, then reloads from offset 0
        // with refreshing set to true, so the old items are cleared only once the new page
        // arrives. When offline, a dialog is shown and no request is made.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if (Connectivity.isConnected(getBaseContext())) {
                    Requests.gemiusEvent(MainActivity.this, "Page Title", "Anasayfa", true);
                    CustomEvent _Anasayfa = new CustomEvent("Anasayfa");
                    Answers.getInstance().logCustom(_Anasayfa);
                    //Google Analaytics
                    Tracker t = ((App) getApplicationContext()).getTracker(
                            App.TrackerName.APP_TRACKER);
                    t.setScreenName("Anasayfa");
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                    // Facebook Analaytics
                    logger.logEvent("AnaSayfa");
                    // getAndFillData reads start when it builds the request, so the offset has to
                    // be reset before the call.
                    start = 0;
                    getAndFillData(true);
                } else {
                    DialogUtil.showNoInternetConnectionDialog(MainActivity.this, null);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);



        clickYazar();

        searchButton();

        setupPrayerLayout();
        // Both tasks are started here; execute runs onPreExecute at once on this thread, which
        // creates layoutManager and adapter before the scroll listener below can use them.
        new RegisterGcmTask(this, getString(R.string.gcm_sender_id)).execute();
        new MainAsyncTask().execute();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe-to-refresh stays enabled only while the first item is fully visible, so
                // pulling down in the middle of the list scrolls instead of refreshing.
                refreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                // All three tests must hold: the last adapter item is fully visible, the bound has
                // not been reached, and no page request is out. For example, with start at 0 and
                // no request pending, reaching the bottom sets start to 30 and asks for items 30
                // to 59.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1 && start < total && !loading) {

                    if (Connectivity.isConnected(getBaseContext())) {
                        start = start + 30;
                        getAndFillData(false);
                    } else {
                        DialogUtil.showNoInternetConnectionDialog(MainActivity.this, null);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state closes the search bar, restores the search icon and
                // hides the keyboard if some view has focus.
                frameLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                iv_vazgec.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Runs after all the setup above, so the home list has already been requested when the
        // news screen is opened on top.
        notificationId();
    }

    /**
     * Builds an Item with only the type NEWS and the id from the launch extras and passes it to
     * NavigationUtil. Nothing happens when no id came with the intent.
     */
    private void notificationId() {
        if (newsId != null){
            Item item = new Item();
            item.setItemType("NEWS");
            item.setItemId(newsId);

            NavigationUtil.navigateToNews(MainActivity.this, item, null);
        }
    }

    /**
     * Either location permission is enough to continue at once. Otherwise both are requested, and
     * the flow resumes in onRequestPermissionsResult.
     */
    private void setupPrayerLayout() {
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            setupPrayerLayout_inner();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATİON
            );
        }
    }

    /**
     * The client is built only on the first call, while connect runs on every call; a repeat call
     * reuses the same client.
     */
    private void setupPrayerLayout_inner() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Wires the columnist icon: on tap it scans the categories that addItemsToNavMenu stored in
     * App and opens the columnist list for each category whose slug is yazarlar.
     */
    private void clickYazar() {
        ImageView imageView = (ImageView) findViewById(R.id.imageviev_yazar);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (Category category : App.getCategories()) {
                    if (category != null && !category.toString().isEmpty()) {
                        if (category.getCategoryId().equals("" + category.getCategoryId())) {
                            if ("yazarlar".equals(category.getSlug())) {
                                NavigationUtil.navigateToColumnistList(MainActivity.this, category);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Wires the search bar. The search icon opens it and iv_vazgec closes it, each swapping which
     * of the two icons is visible; a keyboard action submits the query, and a clear button empties
     * the field.
     */
    private void searchButton() {

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                iv_vazgec.setVisibility(View.VISIBLE);
            }
        });
        iv_vazgec.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                frameLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                iv_vazgec.setVisibility(View.GONE);
            }
        });
        final TWEditText search_text = (TWEditText) findViewById(R.id.search_text);
        final ImageView search_cancel = (ImageView) findViewById(R.id.search_cancel);

        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search and done action ids are tested first, so event is read only for other
                // actions. Because && binds tighter than ||, the ACTION_DOWN and ENTER tests
                // together form one alternative.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    final String searchTerm = search_text.getText().toString();
                    // An empty query shows a toast and does not search. In both cases the action
                    // is consumed by returning true.
                    if (searchTerm.toString().equals("")) {
                        Toast.makeText(MainActivity.this, "Aranacak metni giriniz.", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationUtil.search(MainActivity.this, searchTerm);
                    }
                    return true;
                }
                return false;
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the field holds text; INVISIBLE keeps its
                // space in the layout.
                if (Validations.isEmpty(search_text.getText().toString())) {
                    search_cancel.setVisibility(View.INVISIBLE);
                } else {
                    search_cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        search_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to clear_focus before the keyboard is hidden and the text is
                // cleared.
                clear_focus.requestFocus();
                hideKeyboard();
                search_text.setText("");
            }
        });
    }

    /**
     * The toolbar's navigation icon toggles the start-side drawer. The category items are added in
     * a response callback, so they are not yet in the menu when the second applyFontToNavMenu call
     * runs.
     */
    private void setupNavigationMenu(Toolbar toolbar) {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        toolbar.findViewById(R.id.navigation_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDrawerOpen(drawer)) {
                    closeDrawer(drawer);
                } else {
                    openDrawer(drawer);
                }
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        applyFontToNavMenu(navigationView);
        navigationView.getHeaderView(R.id.relativelayout_headerview);


        addItemsToNavMenu(navigationView);
        applyFontToNavMenu(navigationView);
        View headerView = navigationView.getHeaderView(0);
        RelativeLayout headerLayout = (RelativeLayout) headerView.findViewById(R.id.relativelayout_headerview);
        // The location header starts hidden; setupNavitagionHeaderForPrayerLayout shows it once a
        // location has been resolved.
        headerLayout.setVisibility(View.GONE);

    }



    /**
     * Hides the keyboard for the focused view and sets the window so it stays hidden. Any
     * exception, such as the one thrown when no view has focus, is logged and ignored.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            MainActivity.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.d("hideKeyboard", e.toString());
        }
    }

    /**
     * On success, stores the categories in App, where clickYazar and onNavigationItemSelected read
     * them, then builds the menu. Ana Sayfa comes first, then one item per category whose menu id
     * is the parsed category id, then six fixed entries. On error the menu is left unchanged.
     */
    private void addItemsToNavMenu(final NavigationView navigationView) {
        Requests.getCategories(this, new ResponseListener<ArrayList<Category>>() {
            @Override
            public void onSuccess(ArrayList<Category> response) {
                Menu navigationMenu = navigationView.getMenu();
                App.setCategories(response);
                navigationMenu.add("Ana Sayfa").setIcon(R.drawable.icohome);
                if (response != null) {
                    // Categories go into numbered menu groups. Each category flagged with a
                    // separator below moves the later ones into the next group. For example, with
                    // flags on the 2nd and 5th categories, categories 1 to 2 land in group 1, 3 to
                    // 5 in group 2, and the rest in group 3; past group 10, the default branch
                    // keeps group 10.
                    int menu_group_id = R.id.menu_group_1;
                    int menu_group_no = 1;
                    for (final Category c : response) {
                        try {
                            navigationMenu.setGroupVisible(menu_group_id, true);
                            // Integer.parseInt throws for a non-numeric id. The catch below then
                            // skips that whole category, including its icon and any group change
                            // it would cause.
                            MenuItem menuItem = navigationMenu.add(menu_group_id, Integer.parseInt(c.getCategoryId()), 0, c.getTitle());
                            Log.e("Slug", c.getSlug());
                            if ("yazarlar".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoauthor);
                            } else if ("guncel".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icotimely);
                            } else if ("siyaset".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icopolitic);
                            } else if ("ekonomi".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoeconomic);
                            } else if ("dunya".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoearth);
                            } else if ("dizi".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoseries);
                            } else if ("magazin".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icomagazine);
                            } else if ("medya".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icomedia);
                            } else if ("sanat".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoart);
                            } else if ("egitim".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icoeducation);
                            } else if ("teknoloji".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icotechnology);
                            } else if ("foto-galeri".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icophoto);
                            } else if ("video".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icovideo);
                            } else if ("aksam-tv".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icowebtv);
                            } else if ("kunye".equals(c.getSlug())) {
                                menuItem.setIcon(null);
                            } else if ("son-dakika".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icotimely);
                            } else if ("spor".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.futbol);
                            } else if ("yasam".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.yasam);
                            } else if ("roportaj".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.icomedia);
                            } else if ("acikgorus".equals(c.getSlug())) {
                                menuItem.setIcon(R.drawable.acik);
                            } else {
                                menuItem.setIcon(R.drawable.icohome);
                            }
                            if (c.isHasSeperatorBelow()) {
                                menu_group_no++;
                                switch (menu_group_no) {
                                    default:
                                        break;
                                    case 3:
                                        menu_group_id = R.id.menu_group_3;
                                        break;
                                    case 4:
                                        menu_group_id = R.id.menu_group_4;
                                        break;
                                    case 5:
                                        menu_group_id = R.id.menu_group_5;
                                        break;
                                    case 6:
                                        menu_group_id = R.id.menu_group_6;
                                        break;
                                    case 7:
                                        menu_group_id = R.id.menu_group_7;
                                        break;
                                    case 8:
                                        menu_group_id = R.id.menu_group_8;
                                        break;
                                    case 9:
                                        menu_group_id = R.id.menu_group_9;
                                        break;
                                    case 10:
                                        menu_group_id = R.id.menu_group_10;
                                        break;
                                    case 2:
                                        menu_group_id = R.id.menu_group_2;
                                        break;
                                }
                            }
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                    }
                }
                navigationMenu.add("Paylaş").setIcon(R.drawable.share);
                navigationMenu.add("Oyla").setIcon(R.drawable.icostar);
                navigationMenu.add("Namaz Vakitleri").setIcon(R.drawable.icotimely);
                navigationMenu.add("Facebook").setIcon(R.drawable.facebooks);
                navigationMenu.add("Instagram").setIcon(R.drawable.instagram);
                navigationMenu.add("Twitter").setIcon(R.drawable.twitter);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Covers each top-level item and, one level down, the items of any submenu; deeper levels are
     * not visited.
     */
    private void applyFontToNavMenu(NavigationView navigationView) {
        Menu navigationMenu = navigationView.getMenu();
        int size = navigationMenu.size();

        for (int i = 0; i < size; i++) {
            MenuItem item = navigationMenu.getItem(i);

            SubMenu subMenu = item.getSubMenu();

            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }

            applyFontToMenuItem(item);
        }
    }

    private void applyFontToMenuItem(MenuItem item) {
        // The typeface is loaded from assets again for every item, and the span covers the whole
        // title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        SpannableString mNewTitle = new SpannableString(item.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(mNewTitle);
    }

    /**
     * loading is set before the request goes out, so the scroll listener sends no second request
     * until a callback clears it.
     */
    private void getAndFillData(final boolean refreshing) {
        loading = true;
        Requests.getHomepage(this, start, 30, new ResponseListener<SectionList>() {
            @Override
            public void onSuccess(SectionList response) {
                loading = false;
                if (response != null) {
                    App.setHomepage(response);
                    if (refreshing) {
                        // The adapter is cleared only once a refreshed page has actually arrived,
                        // so a failed refresh keeps the old list on screen.
                        adapter.clearItems();
                        refreshLayout.setRefreshing(false);
                    }
                    // ItemVM.convert is given the offset of this page along with the response.
                    ArrayList<ItemVM> list = ItemVM.convert(response, start);

                    for (int i = 0; i < list.size(); i++) {
                        ItemVM item = list.get(i);
                        adapter.addItem(item);
                    }
                    // This fires the observer registered in MainAsyncTask, which dismisses the
                    // loading dialog after the first page.
                    adapter.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                } else {
                    // A null response leaves the list as it is, and no data change closes the
                    // loading dialog.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError() {
                // On error the spinners stop and the list is left as it is. A page that failed is
                // asked for again on the next scroll to the end.
                loading = false;
                if (!refreshing) {
                    // Undoes the increment made by the scroll listener. For example, a failed
                    // request at offset 60 sets start back to 30, and the next scroll adds 30 and
                    // asks for 60 again. A refresh is already at 0, so it is left there.
                    start = start - 30;
                }
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (isDrawerOpen(drawer)) {
            closeDrawer(drawer);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The fixed entries are matched by their title, and category entries by their menu id. The
        // drawer closes after any selection, and returning true marks the item as selected.
        if (item != null && !item.toString().isEmpty()) {

            int id = item.getItemId();
            String slug = item.getTitle().toString();

            if (slug == "Ana Sayfa") {
                // Starts a new home screen on top of this one instead of reloading the current
                // list.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            } else if (slug == "Paylaş") {

                String appStoreUrl = "https://itunes.apple.com/us/app/example-app/idYOUR_APP_STORE_ID?ls=1&mt=8";
                String playStoreUrl = "https://play.google.com/store/apps/details?id=com.fenvanex.android&hl=tr";
                // The shared text joins the two store links with two spaces, and the chooser lets
                // the user pick the receiving app.
                String shareBody = playStoreUrl + "  " + appStoreUrl;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(sharingIntent, ""));


            } else if (slug == "Namaz Vakitleri") {
                Intent intent = new Intent(this, PrayerTimeActivity.class);
                intent.putExtra("title", slug);
                // postaKodu is still null here if no location has been geocoded yet.
                intent.putExtra("postaKodu", postaKodu);
                startActivity(intent);
            } else if (slug == "Oyla") {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenvanex.android&hl=tr"));
                startActivity(intent);
            } else if (slug == "Facebook") {
                FACEBOOK_URL = "https://www.facebook.com/examplemagazine/";
                FACEBOOK_PAGE_ID = "http://www.news.example/";
                Intent FacebookIntent = new Intent(Intent.ACTION_VIEW);
                String facebookUrl = getFacebookPageURL(this);
                FacebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(FacebookIntent);
            } else if (slug == "Instagram") {
                Uri uri = Uri.parse("https://www.instagram.com/_u/examplemagazine/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                // The intent is limited to the Instagram app. If that app is not installed,
                // ActivityNotFoundException is thrown and the web profile is opened in any viewer
                // instead.
                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.instagram.com/examplemagazine/")));
                }
            } else if (slug == "Twitter") {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplemagazine"));
                startActivity(intent);

            }

            // The menu id is compared as text with the category id; for example, menu id 12
            // matches category id "12". The slug then picks the destination, and the loop stops at
            // the first match.
            for (Category category : App.getCategories()) {
                if (category != null && !category.toString().isEmpty()) {
                    if (category.getCategoryId().equals("" + id)) {

                        if ("yazarlar".equals(category.getSlug())) {
                            NavigationUtil.navigateToColumnistList(this, category);
                        } else if ("kunye".equals(category.getSlug())) {
                            NavigationUtil.navigateToWebview(this, category);
                        } else {
                            NavigationUtil.navigateToCategory(this, category);
                        }
                        break;
                    }
                }
            }
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        closeDrawer(drawer);
        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // A loading dialog still up would leak its window, and a later dismiss would throw.
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * All of its work runs in onPreExecute on the main thread: it shows the blocking dialog,
     * builds the list, asks for the first page at offset 0 and sends the page-view events.
     * doInBackground and onPostExecute add nothing.
     */
    class MainAsyncTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.yükleniyor));
            // The dialog cannot be cancelled by the user. It closes through the observer below, or
            // through getAndFillData on a null response or an error.
            progressDialog.setCancelable(false);
            // Progress dialog style spinner
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

            // The list is set up here, on the main thread before the first layout: views and the
            // web view may only be touched on this thread, and Volley queues the request itself.
            try {
                if (recyclerView != null) {
                    layoutManager = new LinearLayoutManager(getApplicationContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new ItemVMAdapter(MainActivity.this, 0, new ArrayList<ItemVM>());
                    recyclerView.setAdapter(adapter);
                    getAndFillData(false);
                    WebView webView = (WebView) findViewById(R.id.counterWebview);
                    Requests.loadEvent(MainActivity.this, "homepage", webView);
                    Requests.gemiusEvent(MainActivity.this, "Page Title", "Anasayfa", true);
                    CustomEvent _Anasayfa = new CustomEvent("Anasayfa");
                    Answers.getInstance().logCustom(_Anasayfa);

                    //Google Analaytics
                    Tracker t = ((App) getApplicationContext()).getTracker(
                            App.TrackerName.APP_TRACKER);
                    t.setScreenName("Anasayfa");
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                    // Facebook Analaytics
                    logger.logEvent("AnaSayfa");
                }

            } catch (Exception e) {
                // the observer below is registered in every case
                e.printStackTrace();
            } finally {
                // The observer stays registered for the adapter's lifetime, so every later page
                // load and refresh also calls dismiss on the same dialog.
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
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * These helpers use Gravity.START, so they act on the drawer at the layout's start edge: the
     * left in left-to-right layouts and the right in right-to-left ones.
     */
    protected boolean isDrawerOpen(DrawerLayout drawerLayout) {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    protected void closeDrawer(DrawerLayout drawerLayout) {
        drawerLayout.closeDrawer(Gravity.START);
    }

    protected void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(Gravity.START);
    }


    /**
     * When the Facebook app is installed, its versionCode picks the link form: at or above the
     * threshold, a facewebmodal link wrapping FACEBOOK_URL; below it, a page link with
     * FACEBOOK_PAGE_ID. When the app is not installed, getPackageInfo throws NameNotFoundException
     * and the plain web URL is returned.
     */
    public String getFacebookPageURL(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                getCompleteAddressString(latitude, longitude);
            } else if (lastLocation == null) {
                Log.e("Location", "Konum Alınamadı");
            }
        } else {
            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                getCompleteAddressString(latitude, longitude);
            } else if (lastLocation == null) {
                Log.e("Location", "Konum Alınamadı");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked. The request listed coarse location first, so this is
        // the coarse grant. An empty result array or a denial leaves location unset.
        if (requestCode == REQUEST_LOCATİON) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupPrayerLayout_inner();
            }
            return;
        }
    }

    /**
     * Shows the header and resets list. If postaKodu is null, the header is hidden again.
     * Otherwise the pages for that code are fetched, copied into fresh LeftMenuItems, and shown in
     * a ViewPager with left and right arrows.
     */
    private void setupNavitagionHeaderForPrayerLayout() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        RelativeLayout headerLayout = (RelativeLayout) headerView.findViewById(R.id.relative_location);
        RelativeLayout headerLayout2 = (RelativeLayout) headerView.findViewById(R.id.relativelayout_headerview);

        headerLayout2.setVisibility(View.VISIBLE);
        list = new ArrayList<>();

        if (postaKodu != null) {
            headerLayout.setVisibility(View.VISIBLE);
            headerLayout2.setVisibility(View.VISIBLE);
            Requests.getPostaKodu(this, postaKodu, new ResponseListener<LeftMenuItemsList>() {
                @Override
                public void onSuccess(LeftMenuItemsList response) {
                    // A null or empty response leaves list empty and pageCount at its old value,
                    // but an adapter is still attached with the empty list.
                    if (response != null && !response.isEmpty()) {
                        for (int i = 0; i < response.size(); i++) {
                            LeftMenuItems model = new LeftMenuItems();
                            model.setDerece(response.get(i).getDerece());
                            model.setIcon(response.get(i).getIcon());
                            model.setTarih(response.get(i).getTarih());
                            list.add(model);
                        }
                        // pageCount drives the arrow tints. For example, with 3 pages, page 0 dims
                        // the left arrow, page 2 dims the right arrow, and page 1 turns both
                        // white.
                        pageCount = response.size();
                    }


                    leftMenuAdapter = new LeftMenuAdapter(MainActivity.this, list, adress);
                    final ViewPager viewPager = (ViewPager) headerView.findViewById(R.id.view_pager_header);
                    viewPager.setAdapter(leftMenuAdapter);
                    final ImageView clickRight = (ImageView) headerView.findViewById(R.id.swipe_right);
                    final ImageView clickLeft = (ImageView) headerView.findViewById(R.id.swipe_left);


                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            Log.e("onPageScrolled:", position + "\n");
                            if (viewPager.getCurrentItem() == 0) {
                                clickLeft.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else if (viewPager.getCurrentItem() == pageCount - 1) {
                                clickRight.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else {
                                clickLeft.setColorFilter(getResources().getColor(R.color.white));
                                clickRight.setColorFilter(getResources().getColor(R.color.white));
                            }

                        }

                        @Override
                        public void onPageSelected(int position) {
                            Log.e("onPageSelected:", position + "\n");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // onPageScrolled fires only when the pager moves, so the starting tint is set
                    // here once.
                    if (viewPager.getCurrentItem() == 0) {
                        clickLeft.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                    } else if (viewPager.getCurrentItem() == pageCount - 1) {
                        clickRight.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                    } else {
                        clickLeft.setColorFilter(getResources().getColor(R.color.white));
                        clickRight.setColorFilter(getResources().getColor(R.color.white));
                    }


                    clickRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ViewPager clamps the index to its page range, so a tap past the last
                            // page stays on it; the tint is then recomputed from the new position.
                            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1), true);
                            if (viewPager.getCurrentItem() == 0) {
                                clickLeft.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else if (viewPager.getCurrentItem() == pageCount - 1) {
                                clickRight.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else {
                                clickLeft.setColorFilter(getResources().getColor(R.color.white));
                                clickRight.setColorFilter(getResources().getColor(R.color.white));
                            }
                        }
                    });
                    clickLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same as the right arrow, one page back; a tap on the first page
                            // stays on page 0.
                            viewPager.setCurrentItem((viewPager.getCurrentItem() - 1), true);

                            if (viewPager.getCurrentItem() == 0) {
                                clickLeft.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else if (viewPager.getCurrentItem() == pageCount - 1) {
                                clickRight.setColorFilter(getResources().getColor(R.color.actionbar_bottom_line));
                            } else {
                                clickLeft.setColorFilter(getResources().getColor(R.color.white));
                                clickRight.setColorFilter(getResources().getColor(R.color.white));
                            }
                        }
                    });
                }

                @Override
                public void onError() {

                }
            });

        } else {
            // With no postal code there is nothing to load, so the header stays hidden.
            headerLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the geocoder for at most one address and joins its lines with newlines. postaKodu keeps
     * the first two characters of the postal code, for example "34" from "34000", and adress keeps
     * the first two words. For example, "A B C\n" splits into "A", "B" and "C\n", giving "A B".
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {

        strAdd = "";
        Geocoder geocoder = new Geocoder(this,
                Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE,
                    LONGITUDE, 1);
            // A failure anywhere below, such as an empty result, a null postal code or fewer than
            // three words, throws inside the try. It is logged, and postaKodu keeps its earlier
            // value.
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder(
                        "");

                // getMaxAddressLineIndex() is the index of the last line, so it is included
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress
                            .getAddressLine(i)).append("\n");
                    postalCode = returnedAddress.getPostalCode();
                }
                strAdd = strReturnedAddress.toString();
                postaKodu = postalCode.substring(0, 2);
                String info = strReturnedAddress.toString();
                String arry[] = info.split(" ");
                String adres = arry[0];
                String adres2 = arry[1];
                String adres3 = arry[2];
                adress = adres + " " + adres2;

                Log.e("ADRESSS", adress);
                Log.e("POSTAKODU", postaKodu);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the lookup succeeded; a null postaKodu makes it hide the header. The
        // returned string is not used by onConnected.
        setupNavitagionHeaderForPrayerLayout();
        return strAdd;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }
}
