/*
 * Robolectric tests drive MainActivity against the server behind Host, covering the home feed
 * rows, paging and refresh, the drawer entries, search, the location-driven weather header, the
 * newsId extra and push registration. Each check on network traffic reads Host.count for a request
 * line before and after an action, so requests left by earlier tests do not change the result.
 * Most tests start from home(), which waits until both the feed and the drawer menu are filled.
 * started() turns the next launched intent into one short string, so a whole flow can be compared
 * with plain text.
 */
package com.fenvanex.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.util.CommonUtil;
import com.fenvanex.android.viewmapping.ItemVH;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.fenvanex.android.Host.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Base URLs of the two backends: ONE serves the feed, paging and push registration, and TWO
     * serves the weather query.
     */
    private static final String ONE = "http://www.newspaper-one.example/mobil/yenimobil/v1/";
    private static final String TWO = "http://www.newspaper-two.example/mobil/yenimobil/v1/";

    /** Gives the Geocoder the app creates the address the test sets. */
    @Implements(Geocoder.class)
    public static class GeocoderResult {
        /**
         * Static, so a test can set it before the activity exists; withLocation replaces it with a
         * new list on each call.
         */
        static List<Address> result = new ArrayList<>();

        /**
         * Ignores the coordinates and maxResults and returns the same list on every call.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return result;
        }
    }

    @Before
    public void setUp() {
        // Runs before each test; every helper and request count below relies on it.
        Host.start();
    }

    /**
     * Tasks queued while the activity is created run only after setup returns. The wait needs both
     * the adapter rows and the drawer items, because both arrive asynchronously. The final idle
     * lets posted UI work finish before the test looks at views.
     */
    private MainActivity home() throws Exception {
        Host.holdTasks();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runHeldTasks();
        Host.waitFor(() -> adapter(a).getItemCount() > 0 && menu(a).size() > 0);
        ShadowLooper.shadowMainLooper().idle();
        // the location permission request of the start
        shadowOf(a).getNextStartedActivity();
        return a;
    }

    /**
     * The cast fails with a ClassCastException if the list holds any other adapter.
     */
    private static ItemVMAdapter adapter(MainActivity a) {
        return (ItemVMAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static Menu menu(MainActivity a) {
        return ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
    }

    /**
     * Builds a detached view holder with view type 0 and binds one position, so row checks do not
     * depend on what the RecyclerView has laid out. Because the view type is always 0, the bind
     * step alone must choose each row's layout.
     */
    private static ItemVH bind(MainActivity a, int position) {
        ItemVH vh = adapter(a).createViewHolder((RecyclerView) a.findViewById(R.id.recyclerView), 0);
        adapter(a).bindViewHolder(vh, position);
        return vh;
    }

    /**
     * Idling after the scroll lets scroll listeners, which can ask for the next page, run before
     * the caller checks anything.
     */
    private static void scrollTo(MainActivity a, int position) {
        ((RecyclerView) a.findViewById(R.id.recyclerView)).scrollToPosition(position);
        ShadowLooper.shadowMainLooper().idle();
    }

    private static void refresh(MainActivity a) {
        Host.refresh(a.findViewById(R.id.refresh_layout));
    }

    /**
     * Reads the message view of the most recent dialog; it throws a NullPointerException if no
     * dialog has been shown yet.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** As on a first start: the user grants the location permission the screen asked for. */
    private MainActivity withLocation(String postalCode) throws Exception {
        Address address = new Address(new Locale("tr", "TR"));
        address.setPostalCode(postalCode);
        address.setAddressLine(0, "Kadıköy Moda Caddesi No 5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        GeocoderResult.result = new ArrayList<>(Arrays.asList(address));
        MainActivity a = home();
        return a;
    }

    /**
     * Example: an explicit intent to PrayerTimeActivity with title "Namaz Vakitleri" and no
     * postaKodu gives "PrayerTimeActivity Namaz Vakitleri/null". An implicit intent gives "action
     * data", and no intent at all gives "nothing".
     */
    private static String started(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null) {
            return "nothing";
        }
        if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
            Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
            // Only the text before the first space is kept, so the expected value is just the
            // leading word of the shared text.
            return "chooser " + share.getType() + " " + share.getStringExtra(Intent.EXTRA_TEXT).split(" ")[0];
        }
        if (i.getComponent() == null) {
            return i.getAction() + " " + i.getDataString();
        }
        Category c = (Category) i.getSerializableExtra("CATEGORY_OBJ");
        // The short class name is relative to the package, as in ".activity.MainActivity", so the
        // replace leaves the bare class name.
        return i.getComponent().getShortClassName().replace(".activity.", "")
                + (c != null ? " " + c.getSlug() : "")
                + (i.hasExtra("title") ? " " + i.getStringExtra("title") + "/" + i.getStringExtra("postaKodu") : "");
    }

    // Job 1
    @Test
    public void homeFeedShowsItsSectionsAsRows() throws Exception {
        // Counted before the activity starts, so the assertion below proves that exactly one
        // request for the first page was made.
        long before = count("GET " + ONE + "Homepage.asp?start=0&offset=30");
        MainActivity a = home();
        assertEquals(before + 1, count("GET " + ONE + "Homepage.asp?start=0&offset=30"));
        // 43 is the number of rows the first page of the test feed produces.
        assertEquals(43, adapter(a).getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Row 0 is the swipe header, with five pages and a visible indicator.
        ItemVH swipe = bind(a, 0);
        assertEquals(5, swipe.viewpager.getAdapter().getCount());
        assertEquals(View.VISIBLE, swipe.viewpager_indicator.getVisibility());
        ItemVH first = bind(a, 1);
        assertEquals("Gündem", first.section_title.getText().toString());
        assertEquals(0xffc8102e, first.section_title.getCurrentTextColor());
        assertEquals("Havalimanında yolcu rekoru", first.single_item_title.getText().toString());
    }

    @Test
    public void rowsTakeTheLayoutOfTheirKind() throws Exception {
        // Positions 4, 7, 8, 9, 14 and 18 each hold a different kind of row in the test feed.
        MainActivity a = home();
        ItemVH pair = bind(a, 4);
        assertEquals(View.GONE, pair.section_title_layout.getVisibility());
        assertEquals(View.VISIBLE, pair.double_item_layout.getVisibility());
        assertEquals(1, pair.item_container_right.getChildCount());
        ItemVH ad = bind(a, 7);
        assertEquals(View.VISIBLE, ad.ad_layout_container.getVisibility());
        assertEquals(View.GONE, ad.section_title_layout.getVisibility());
        ItemVH columnists = bind(a, 8);
        // A page width of 0.6 means each columnist page takes 60% of the pager width, so the next
        // page shows beside it.
        assertEquals(0.6f, columnists.viewpager.getAdapter().getPageWidth(0), 0f);
        assertEquals(View.GONE, columnists.viewpager_indicator.getVisibility());
        ItemVH column = bind(a, 9);
        assertEquals(View.VISIBLE, column.single_columnist_layout.getVisibility());
        assertEquals("Ayşe Demir", column.single_columnist_title.getText().toString());
        ItemVH galleries = bind(a, 14);
        assertEquals(0xff222222, ((ColorDrawable) galleries.swipe_layout.getBackground()).getColor());
        assertEquals(View.VISIBLE, bind(a, 18).ad_layout_container.getVisibility());
    }

    // Job 2
    @Test
    public void lastRowLoadsTheNextPageAndRefreshReplacesTheList() throws Exception {
        MainActivity a = home();
        // The prefix ends at "start=0&", so a first-page request with any offset is counted.
        long refreshes = count("GET " + ONE + "Homepage.asp?start=0&");
        // while the next page is out, a second scroll to the end asks for no other page
        Host.scrollToTheEndTwice(a.findViewById(R.id.recyclerView));
        // start has moved forward by one page of 30, even though the end of the list was reached
        // twice.
        assertEquals(30, (int) ReflectionHelpers.getField(a, "start"));
        // The second page adds 6 rows: 43 + 6 = 49.
        Host.waitFor(() -> adapter(a).getItemCount() == 49);
        assertTrue(count("GET " + ONE + "Homepage.asp?start=30&offset=30") > 0);
        // Index 43 is the first appended row, which holds item n32.
        assertEquals("n32", adapter(a).getItem(43).getItem().getItemId());
        scrollTo(a, 0);
        refresh(a);
        // Refresh replaces the list rather than appending to it, so the count drops back to the
        // first page's 43.
        Host.waitFor(() -> adapter(a).getItemCount() == 43);
        assertEquals(refreshes + 1, count("GET " + ONE + "Homepage.asp?start=0&"));
    }

    @Test
    public void pagingStopsAtTheTotal() throws Exception {
        MainActivity a = home();
        // With start at 2970, the next scroll to the end asks for start=3000, the last page; a
        // later scroll must request nothing.
        ReflectionHelpers.setField(a, "start", 2970);
        String last = "GET " + ONE + "Homepage.asp?start=3000&";
        long before = count(last);
        scrollTo(a, 42);
        Host.waitFor(() -> count(last) == before + 1);
        // The prefix covers every page request, whatever its start and offset.
        long pages = count("GET " + ONE + "Homepage.asp");
        scrollTo(a, 0);
        scrollTo(a, 42);
        // A stray page request would be made off the main thread, so the test waits briefly and
        // then idles before counting.
        Thread.sleep(300);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(pages, count("GET " + ONE + "Homepage.asp"));
    }

    @Test
    public void aFailedFirstLoadClosesTheLoadingDialog() throws Exception {
        // From here, requests fail until proxyTo points Host back at the server.
        Host.failRequests();
        try {
            Host.holdTasks();
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.runHeldTasks();
            // Read by reflection, because the test needs the loading dialog itself rather than the
            // latest dialog.
            Dialog loading = ReflectionHelpers.getField(a, "progressDialog");
            Host.waitFor(() -> !loading.isShowing());
            assertEquals(a.getString(R.string.unknown_error_occured), dialogMessage());
        } finally {
            // In finally so that later tests reach the server even if an assertion above fails.
            Host.proxyTo(Host.server.getPort());
        }
    }

    @Test
    public void offlineRefreshAndPagingShowTheNoConnectionDialog() throws Exception {
        MainActivity a = home();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        long pages = count("GET " + ONE + "Homepage.asp");
        refresh(a);
        assertEquals("İnternet bağlantısı bulunamadı.", dialogMessage());
        // Dismissed so that the check below proves paging opens a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        scrollTo(a, 42);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("İnternet bağlantısı bulunamadı.", dialogMessage());
        // Neither the refresh nor the paging attempt sent a page request while offline.
        assertEquals(pages, count("GET " + ONE + "Homepage.asp"));
    }

    // Job 3
    @Test
    public void drawerListsTheCategoriesAndFixedEntriesAndOpensThem() throws Exception {
        MainActivity a = home();
        // The share text and the rating link both use this store URL.
        String play = "https://play.google.com/store/apps/details?id=com.fenvanex.android&hl=tr";
        String view = Intent.ACTION_VIEW + " https://";
        String[] expected = {
                "Ana Sayfa: MainActivity",
                "Güncel: CategoryActivity guncel",
                "Ekonomi: CategoryActivity ekonomi",
                "Spor: CategoryActivity spor",
                "Yazarlar: ColumnistActivity yazarlar",
                "Foto Galeri: CategoryActivity foto-galeri",
                "Video: CategoryActivity video",
                "Web TV: CategoryActivity web-tv",
                "Künye: WebviewActivity kunye",
                "Paylaş: chooser text/plain " + play,
                "Oyla: " + Intent.ACTION_VIEW + " " + play,
                "Namaz Vakitleri: PrayerTimeActivity Namaz Vakitleri/null",
                "Facebook: " + view + "www.facebook.com/examplemagazine/",
                "Instagram: " + view + "www.instagram.com/examplemagazine/",
                "Twitter: " + view + "twitter.com/examplemagazine"};
        // a browser for Instagram's web page; the app itself is missing
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/examplemagazine/")), new ResolveInfo());
        // Each menu item is passed straight to the selection handler, and its title is recorded
        // together with the intent it launched.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < menu(a).size(); i++) {
            MenuItem item = menu(a).getItem(i);
            // checkActivities is switched on only for Instagram, so that launch fails unless
            // something resolves it. The ResolveInfo added above makes only the web URL
            // resolvable, which is what the expected entry shows.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities("Instagram".equals(item.getTitle().toString()));
            a.onNavigationItemSelected(item);
            seen.add(item.getTitle() + ": " + started(a));
        }
        assertEquals(Arrays.asList(expected), seen);
    }

    @Test
    public void drawerGroupsSplitAfterTheSeparatorAndIconsFollowTheSlug() throws Exception {
        MainActivity a = home();
        // Index-aligned with the first ten menu items; 0 means the item has no group.
        int[] groups = {0, R.id.menu_group_1, R.id.menu_group_1, R.id.menu_group_1, R.id.menu_group_2,
                R.id.menu_group_2, R.id.menu_group_2, R.id.menu_group_2, R.id.menu_group_3, 0};
        // 0 means no icon is expected, as for Künye at index 8; Web TV at index 7 reuses the home
        // icon.
        int[] icons = {R.drawable.icohome, R.drawable.icotimely, R.drawable.icoeconomic, R.drawable.futbol,
                R.drawable.icoauthor, R.drawable.icophoto, R.drawable.icovideo, R.drawable.icohome, 0,
                R.drawable.share};
        for (int i = 0; i < groups.length; i++) {
            MenuItem item = menu(a).getItem(i);
            assertEquals(item.getTitle().toString(), groups[i], item.getGroupId());
            if (icons[i] == 0) {
                assertNull(item.getIcon());
            } else {
                // The drawable is compared by the resource it was created from, with the item
                // title in the failure message.
                assertEquals(item.getTitle().toString(), icons[i], shadowOf(item.getIcon()).getCreatedFromResId());
            }
        }
    }

    // Job 4
    @Test
    public void authorIconOpensTheColumnists() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.imageviev_yazar).performClick();
        assertEquals("ColumnistActivity yazarlar", started(a));
    }

    // Job 5
    @Test
    public void searchActionOpensTheResultsForTheTerm() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.imageview_search).performClick();
        // The search button shows the top search bar.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativelayout_topmenu).getVisibility());
        EditText field = a.findViewById(R.id.search_text);
        field.setText("ayrıntılar");
        // The IME search action, not a button click, is what starts the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ayrıntılar", i.getStringExtra("KEYWORD"));
    }

    @Test
    public void searchNeedsATermCancelClearsAndVazgecCloses() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.imageview_search).performClick();
        EditText field = a.findViewById(R.id.search_text);
        // With an empty field, searching shows a toast and launches nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Aranacak metni giriniz.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        View cancel = a.findViewById(R.id.search_cancel);
        field.setText("spor");
        // The cancel button appears as soon as the field holds text, and hides again once cleared.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, cancel.getVisibility());
        a.findViewById(R.id.imageview_vazgec).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.relativelayout_topmenu).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imageview_search).getVisibility());
    }

    // Job 16
    @Test
    @Config(shadows = GeocoderResult.class)
    public void locationFillsTheDrawerHeaderWithItsWeather() throws Exception {
        // Postal code 34000 leads to the weather query q=34; the prayer-time entry below gets the
        // same "34".
        long before = count("GET " + TWO + "hava.asp?q=34");
        MainActivity a = withLocation("34000");
        ViewPager pager = a.findViewById(R.id.view_pager_header);
        Host.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(before + 1, count("GET " + TWO + "hava.asp?q=34"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativelayout_headerview).getVisibility());
        View page = pager.getChildAt(0);
        // The header shows "Kadıköy Moda", not the full address line set in withLocation.
        assertEquals("Kadıköy Moda", ((TextView) page.findViewById(R.id.textview_adress)).getText().toString());
        // The header date is today in dd.MM.yyyy form, so the expected text is computed when the
        // test runs.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()),
                ((TextView) page.findViewById(R.id.date_text)).getText().toString());
        assertEquals("12°", ((TextView) page.findViewById(R.id.derece_text)).getText().toString());
        // The arrow buttons move the header pager one page at a time.
        a.findViewById(R.id.swipe_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        a.findViewById(R.id.swipe_left).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Item 11 is Namaz Vakitleri; once a location is known, it carries the postal code instead
        // of null.
        a.onNavigationItemSelected(menu(a).getItem(11));
        assertEquals("PrayerTimeActivity Namaz Vakitleri/34", started(a));
    }

    @Test
    @Config(shadows = GeocoderResult.class)
    public void headerStaysHiddenWithoutAPostalCode() throws Exception {
        long before = count("GET " + TWO + "hava.asp");
        // A null postal code leaves the header hidden and sends no weather request at all.
        MainActivity a = withLocation(null);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(View.GONE, a.findViewById(R.id.relativelayout_headerview).getVisibility());
        assertEquals(before, count("GET " + TWO + "hava.asp"));
    }

    // Job 20
    @Test
    public void newsIdExtraOpensThatNews() {
        // home() is not used here: the detail screen is expected to open during setup itself,
        // before any feed is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("newsId", "n1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("n1", ((Item) i.getSerializableExtra("CURRENT_ITEM")).getItemId());
    }

    // Job 21
    @Test
    public void startRegistersForPushAndStoresTheId() throws Exception {
        // The trailing space splits the request line from its JSON body, so the rest of the line
        // can be parsed below.
        String post = "POST " + ONE + "PushRegister.asp ";
        long before = count(post);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> count(post) > before);
        // reduce keeps the last matching request, which is the one made by this activity.
        String line = Host.server.getRequests().stream().filter(r -> r.startsWith(post)).reduce((x, y) -> y).get();
        JsonObject body = JsonParser.parseString(line.substring(post.length())).getAsJsonObject();
        assertEquals(2, body.get("platformType").getAsInt());
        assertEquals("android-news-app-key", body.get("appKey").getAsString());
        // The registration id is stored in the app's preferences file, and the same value is sent
        // to the server as deviceId.
        String stored = a.getSharedPreferences(CommonUtil.getStoreName(a), Context.MODE_PRIVATE)
                .getString("GcmRegistrationId", null);
        assertNotNull(stored);
        assertEquals(stored, body.get("deviceId").getAsString());
    }
}
