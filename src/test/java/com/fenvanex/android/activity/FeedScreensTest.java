/*
 * Robolectric tests of search, category feeds, the home list's rows and pagers, video playback,
 * the full-screen web view and the static page, all against the server that Host starts. Models
 * for extras are read from that server with fetch, as the app's requests would see them. Rows are
 * bound on demand with bind, so items far down a list can be tapped without scrolling. tap returns
 * the intent that a click started, and assertOpens checks its target screen and the item id under
 * a given extra key.
 */
package com.fenvanex.android.activity;

import static com.fenvanex.android.Host.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.adapters.DoubleItemPagerAdapter;
import com.fenvanex.android.adapters.ItemVMAdapter;
import com.fenvanex.android.adapters.SingleItemPagerAdapter;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.CategoryResponse;
import com.fenvanex.android.models.GenericResponse;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.models.SectionListResponse;
import com.fenvanex.android.util.ResizableSurfaceView;
import com.fenvanex.android.viewmapping.ItemVH;
import com.fenvanex.android.viewmapping.ItemVM;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search, category feeds, opening items from rows and pagers, video, and the static page. */
@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
    /**
     * The API root; every request path in these tests is appended to it.
     */
    private static final String BASE = "http://www.newspaper-one.example/mobil/yenimobil/v1";

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void searchListsResultsThirtyAtATimeAndOpensATappedOne() throws Exception {
        SearchActivity a = start(SearchActivity.class, "KEYWORD", "ayrıntılar");
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page is thirty results.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("ayrıntılar", text(a, R.id.top_menu_title));
        assertEquals("n1", ((ItemVMAdapter) list.getAdapter()).getItem(0).getItem().getItemId());

        // The second end-of-list scroll comes before the first page's answer, so start moves to 30
        // once, not to 60.
        Host.scrollToTheEndTwice(list);
        assertEquals(30, (int) ReflectionHelpers.getField(a, "start"));
        // 30 + 6: the second page holds six results.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 36);
        // The keyword is sent UTF-8 percent-encoded.
        assertTrue(Host.server.getRequests().contains("GET " + BASE + "/Search.asp?keyword=ayr%C4%B1nt%C4%B1lar&start=30&offset=30"));

        Intent news = tap(a, bind(list, "s3").single_item_layout);
        assertEquals("s3", ((Item) news.getSerializableExtra("CURRENT_ITEM")).getItemId());
        // The opened news gets the whole list of 36 results, not just the tapped one.
        assertEquals(36, ((List<?>) news.getSerializableExtra("ITEM_LIST")).size());
    }

    @Test
    public void categoryFeedShowsItsPagesAndRefreshes() throws Exception {
        String first = "GET " + BASE + "/CategoryDetail.asp?categoryId=1&start=0&offset=30";
        String second = "GET " + BASE + "/CategoryDetail.asp?categoryId=1&start=30&offset=30";
        long before = count(first), beforeSecond = count(second);
        Category guncel = category("guncel");
        // The category load is held until the screen is up, then run on a worker thread.
        Host.holdTasks();
        CategoryActivity a = start(CategoryActivity.class, "CATEGORY_OBJ", guncel);
        Host.runHeldTasks();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // a pager of three, then 27 news in rows of 3x1 and 1x2
        Host.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("Güncel", text(a, R.id.top_menu_title));
        assertEquals(Color.parseColor("#c8102e"), ((ColorDrawable) a.findViewById(R.id.toolbar).getBackground()).getColor());
        // No dialog is left showing once the first page is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one request for the first page since the test began.
        assertEquals(before + 1, count(first));

        Host.scrollToTheEndTwice(list);
        // As in search, two scrolls to the end request only one next page.
        assertEquals(30, (int) ReflectionHelpers.getField(a, "start"));
        // Three more rows for the second page.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals(beforeSecond + 1, count(second));

        SwipeRefreshLayout refresh = a.findViewById(R.id.refresh_layout);
        Host.refresh(refresh);
        // A refresh drops the second page's rows and asks for the first page again, two requests
        // in all.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(before + 2, count(first));
    }

    @Test
    public void categoryEndpointFollowsTheSlug() throws Exception {
        // Each slug paired with the endpoint its category screen has to request first.
        String[][] cases = {{"foto-galeri", "/PhotoGallery.asp?start=0&offset=30"},
                {"video", "/VideoGallery.asp?start=0&offset=30"},
                {"web-tv", "/WebTvGallery.asp?start=0&offset=30"},
                {"spor", "/CategoryDetail.asp?categoryId=3&start=0&offset=30"}};
        for (String[] c : cases) {
            long before = count("GET " + BASE + c[1]);
            CategoryActivity a = start(CategoryActivity.class, "CATEGORY_OBJ", category(c[0]));
            RecyclerView list = a.findViewById(R.id.recyclerView);
            Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
            // The slug is the failure message, naming the failing case.
            assertEquals(c[0], before + 1, count("GET " + BASE + c[1]));
        }
    }

    @Test
    public void listRowsOpenTheirItems() throws Exception {
        MainActivity a = home();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        Intent news = tap(a, bind(list, "n6").single_item_layout);
        assertOpens(news, NewsDetailActivity.class, "CURRENT_ITEM", "n6");
        List<String> ids = ids(news.getSerializableExtra("ITEM_LIST"));
        // the NEWS items of the rows, in order: n6-n12, e1-e4, n13, s1-s3, n14-n31
        assertEquals(33, ids.size());
        // ITEM_LIST is built from every NEWS item of the rows, not only the tapped row: n6-n12
        // take indices 0-6, so e1 is at 7, and the 33rd id is n31.
        assertEquals("n6", ids.get(0));
        assertEquals("e1", ids.get(7));
        assertEquals("n31", ids.get(32));
        // A tap on a row's right item passes the same list, with n10 as the current item.
        Intent right = tap(a, child(bind(list, "n10").item_container_right));
        assertOpens(right, NewsDetailActivity.class, "CURRENT_ITEM", "n10");
        assertEquals(ids, ids(right.getSerializableExtra("ITEM_LIST")));

        assertOpens(tap(a, bind(list, "c2").single_columnist_layout), ColumnDetailActivity.class, "COLUMN_OBJ", "c2");
        // The two video items open different screens: v1 the full-screen web view, v2 the video
        // player.
        assertOpens(tap(a, bind(list, "v1").single_item_layout), FullscreenWebviewActivity.class, "CONTENT_ITEM", "v1");
        assertOpens(tap(a, bind(list, "v2").single_item_layout), VideoPlayActivity.class, "VIDEO_ITEM", "v2");
        assertOpens(tap(a, child(bind(list, "v3").item_container_left)), FullscreenWebviewActivity.class, "CONTENT_ITEM", "v3");
        assertOpens(tap(a, child(bind(list, "v4").item_container_right)), VideoPlayActivity.class, "VIDEO_ITEM", "v4");
        // This item is opened outside the app by an ACTION_VIEW intent that carries its URL as
        // data.
        Intent external = tap(a, bind(list, "x1").single_item_layout);
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://www.news.example/ozel/kentin-gelecegi", external.getDataString());

        // Gallery rows come from the photo gallery category, not from the home list.
        CategoryActivity galleries = start(CategoryActivity.class, "CATEGORY_OBJ", category("foto-galeri"));
        RecyclerView rows = galleries.findViewById(R.id.recyclerView);
        Host.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertOpens(tap(galleries, child(bind(rows, "g1").item_container_left)), PhotoGalleryActivity.class, "PHOTO_GALLERY_OBJECT", "g1");
    }

    @Test
    public void pagerPagesOpenTheirItems() throws Exception {
        MainActivity a = home();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Page index 1 of the Manşet pager opens n2, with the pager's five items as the list.
        Intent news = tap(a, page(bind(list, "Manşet"), 1));
        assertOpens(news, NewsDetailActivity.class, "CURRENT_ITEM", "n2");
        assertEquals(Arrays.asList("n1", "n2", "n3", "n4", "n5"), ids(news.getSerializableExtra("ITEM_LIST")));
        // c1 c5 | c7 c9 and g1 g2 | g3
        assertOpens(tap(a, child(page(bind(list, "Yazarlar"), 1).findViewById(R.id.item_container_right))),
                ColumnDetailActivity.class, "COLUMN_OBJ", "c9");
        // Three galleries in pairs leave g3 alone on the second page, on its left.
        assertOpens(tap(a, child(page(bind(list, "Foto Galeri"), 1).findViewById(R.id.item_container_left))),
                PhotoGalleryActivity.class, "PHOTO_GALLERY_OBJECT", "g3");
    }

    @Test
    public void pagersHoldOneOrTwoItemsAPage() throws Exception {
        // A bare activity serves as context for adapters built outside any screen.
        Activity a = Robolectric.setupActivity(AppCompatActivity.class);
        List<Section> home = fetch("/Homepage.asp?start=0&offset=30", SectionListResponse.class);
        ArrayList<Item> headlines = home.get(0).getItemList(), galleries = home.get(6).getItemList();
        // The single-item adapter takes the int before the list and the two-item one after it; one
        // page per item gives 5 pages for the five items.
        assertEquals(5, new SingleItemPagerAdapter(a, 1, headlines).getCount());
        assertEquals(2, new DoubleItemPagerAdapter(a, home.get(3).getItemList(), 1).getCount());
        // Two items a page: three galleries make two pages, and the last page's right container
        // stays empty.
        DoubleItemPagerAdapter odd = new DoubleItemPagerAdapter(a, galleries, 2);
        assertEquals(2, odd.getCount());
        View last = (View) odd.instantiateItem(new FrameLayout(a), 1);
        assertEquals(1, ((ViewGroup) last.findViewById(R.id.item_container_left)).getChildCount());
        assertEquals(0, ((ViewGroup) last.findViewById(R.id.item_container_right)).getChildCount());

        // an item without a type gets the plain child, and a tap beside it still opens the news
        List<Item> mixed = Arrays.asList(new Gson().fromJson("[{'itemId':'n1','itemType':'NEWS'},{'itemId':'u1'}]".replace('\'', '"'), Item[].class));
        View page = (View) new DoubleItemPagerAdapter(a, mixed, 2).instantiateItem(new FrameLayout(a), 0);
        assertOpens(tap(a, child(page.findViewById(R.id.item_container_left))), NewsDetailActivity.class, "CURRENT_ITEM", "n1");

        // a pager row of one item a page without items has no pages
        ItemVM empty = new ItemVM();
        // A SWIPE section with one item per row, and no Item set on the view model.
        empty.setSection(new Gson().fromJson("{'sectionType':'SWIPE','itemCountInRow':1}".replace('\'', '"'), Section.class));
        ItemVMAdapter rows = new ItemVMAdapter(a, 0, new ArrayList<>(Arrays.asList(empty)));
        // View type 0 and a direct bind, with no RecyclerView laying the row out.
        ItemVH row = rows.createViewHolder(new FrameLayout(a), 0);
        rows.bindViewHolder(row, 0);
        assertEquals(0, row.viewpager.getAdapter().getCount());
    }

    @Test
    public void videoPlaysOnTheSurfaceAtItsSize() throws Exception {
        Item v2 = item("/VideoGallery.asp?start=0&offset=30", "v2");
        // Registers the video URL with ShadowMediaPlayer, 60000 ms long with no preparation delay,
        // so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v2.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // Catches the player the activity creates and gives its shadow a 640 x 360 video size.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            player[0] = p;
            ReflectionHelpers.setField(shadow, "videoWidth", 640);
            ReflectionHelpers.setField(shadow, "videoHeight", 360);
        });
        VideoPlayActivity a = start(VideoPlayActivity.class, "VIDEO_ITEM", v2);
        // Lets the player's prepare and start callbacks run on the main looper.
        shadowMainLooper().idle();
        assertEquals(DataSource.toDataSource(v2.getVideoUrl()), shadowOf(player[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
        ResizableSurfaceView surface = a.findViewById(R.id.surfaceview);
        // The surface is measured at the video's own size.
        assertEquals(640, surface.getMeasuredWidth());
        assertEquals(360, surface.getMeasuredHeight());
    }

    @Test
    public void fullscreenWebviewShowsThePlayerOrTheContentPage() throws Exception {
        Item v1 = item("/VideoGallery.asp?start=0&offset=30", "v1");
        Item n1 = item("/CategoryDetail.asp?categoryId=1&start=0&offset=30", "n1");
        // An item with a video player URL loads that URL.
        assertEquals("http://www.newspaper-one.example/video/player/v1", loaded(v1));
        assertNull(n1.getVideoPlayerUrl());
        // Without one, the item's content page loads instead.
        assertEquals("http://www.newspaper-one.example/news/n1", loaded(n1));
    }

    @Test
    public void staticPageShowsItsHtmlUnderTheCategoryTitle() throws Exception {
        WebviewActivity a = start(WebviewActivity.class, "CATEGORY_OBJ", category("kunye"));
        WebView web = a.findViewById(R.id.webview);
        // The page HTML arrives by request, so the test waits for it to reach the WebView.
        Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("Künye", text(a, R.id.top_menu_title));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>Genel Yayın Yönetmeni: Örnek Kişi</p>"));
    }

    // ---- helpers

    private static <T extends Activity> T start(Class<T> type, String key, Serializable extra) {
        // One extra only; setup() brings the activity to resumed and visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, extra);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MainActivity home() throws Exception {
        // Started with ACTION_MAIN, then waits until the home list has an adapter with rows.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return a;
    }

    private static String loaded(Item item) {
        FullscreenWebviewActivity a = start(FullscreenWebviewActivity.class, "CONTENT_ITEM", item);
        // The URL last given to the WebView's loadUrl.
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Binds the row holding the item with this id, or the pager row with this section title. */
    private static ItemVH bind(RecyclerView list, String key) {
        ItemVMAdapter adapter = (ItemVMAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ItemVM vm = adapter.getItem(i);
            // Rows without an item are matched by section title, and item rows by either of their
            // two items' ids.
            boolean match = vm.getItem() == null ? key.equals(vm.getSection().getTitle())
                    : key.equals(vm.getItem().getItemId()) || vm.getSecondItem() != null && key.equals(vm.getSecondItem().getItemId());
            if (match) {
                // A fresh holder bound outside the list's layout, so rows never scrolled into view
                // can still be used.
                ItemVH holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return holder;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private static View page(ItemVH holder, int position) {
        // instantiateItem builds and adds the page for that position on the holder's own pager.
        return (View) holder.viewpager.getAdapter().instantiateItem(holder.viewpager, position);
    }

    private static View child(View container) {
        // The first child is the item view put in the container.
        return ((ViewGroup) container).getChildAt(0);
    }

    private static Intent tap(Activity a, View view) {
        // Cleared first so that an intent from an earlier tap is never returned.
        shadowOf(a).clearNextStartedActivities();
        // performClick answers true only when a click listener is set, so a tap on a view with
        // none fails here.
        assertTrue(view.performClick());
        // Null when the click starts no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, Class<?> screen, String key, String itemId) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(itemId, ((Item) intent.getSerializableExtra(key)).getItemId());
    }

    private static List<String> ids(Serializable items) {
        List<String> ids = new ArrayList<>();
        for (Object item : (List<?>) items) {
            ids.add(((Item) item).getItemId());
        }
        return ids;
    }

    /** What the server answers, read into the app's models as Requests does. */
    private static <T> T fetch(String path, Class<? extends GenericResponse<T>> type) throws Exception {
        // URL.openStream follows the JVM proxy properties that Host sets, so this reads from the
        // same server as the app.
        try (Reader in = new InputStreamReader(new URL(BASE + path).openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type).getData();
        }
    }

    private static Category category(String slug) throws Exception {
        // Picks the category with this slug from the full category list, failing if there is none.
        for (Category c : fetch("/CategoryList.asp", CategoryResponse.class)) {
            if (slug.equals(c.getSlug())) {
                return c;
            }
        }
        throw new AssertionError("no category " + slug);
    }

    private static Item item(String path, String id) throws Exception {
        // Searches every section of the list that the path returns.
        for (Section s : fetch(path, SectionListResponse.class)) {
            for (Item i : s.getItemList()) {
                if (id.equals(i.getItemId())) {
                    return i;
                }
            }
        }
        throw new AssertionError("no item " + id);
    }
}
