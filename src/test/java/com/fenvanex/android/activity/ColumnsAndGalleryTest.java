/*
 * Robolectric tests of the columnist tabs, the column detail screen and the photo gallery, each
 * screen started with Gson-built models as intent extras and fed by the server that Host starts,
 * reached through the JVM proxy settings. Waits go through Host.waitFor, which idles the main
 * looper until a condition holds. Request checks compare the server's log before and after an
 * action, since the log keeps requests from earlier tests. The private helpers build intents and
 * models, wait for rows or images, and trigger refreshes.
 */
package com.fenvanex.android.activity;

import static com.fenvanex.android.Host.opened;
import static com.fenvanex.android.Host.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.ColumnDetail;
import com.fenvanex.android.models.Item;
import com.fenvanex.android.viewmapping.ColumnVH;
import com.fenvanex.android.viewmapping.ColumnVM;
import com.fenvanex.touchgallery.GalleryWidget.GalleryViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ColumnsAndGalleryTest {

    @Before
    public void setUp() {
        // Installs the proxy and inline AsyncTask execution before every test; the server itself
        // is created once and reused.
        Host.start();
    }

    /** Job 11: a tab per columnist category in the category's colour, each with its list. */
    @Test
    public void columnistTabsListTheirCategoriesColumnists() throws Exception {
        long ekonomi = count("ColumnistList.asp?categoryFilter=ekonomi"), spor = count("ColumnistList.asp?categoryFilter=spor");
        // AsyncTasks started while the screen is set up are held, and they run on a worker thread
        // only after the tabs exist, as on a device.
        Host.holdTasks();
        ColumnistActivity activity = start(ColumnistActivity.class, "CATEGORY_OBJ", yazarlar());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        Host.waitFor(() -> tabs.getTabCount() == 3);
        Host.runHeldTasks();
        assertEquals("Gündem Ekonomi Spor", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // The colour of yazarlar(), #6a1b9a, read as an opaque ARGB int.
        assertEquals(0xff6a1b9a, ((ColorDrawable) tabs.getBackground()).getColor());

        View gundem = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = gundem.findViewById(R.id.recyclerView);
        // Two rows, with the holder at position 0 bound, before the first row is read.
        rows(list, 2);
        assertEquals("Ayşe Demir", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.single_columnist_title)));
        long loads = count("ColumnistList.asp?categoryFilter=gundem");
        // A refresh sends exactly one more request for the first tab's list and leaves the row
        // count at two.
        refresh(list, gundem.findViewById(R.id.refresh_layout));
        assertEquals(loads + 1, count("ColumnistList.asp?categoryFilter=gundem"));
        assertEquals(2, list.getAdapter().getItemCount());
        rows(list, 2);
        assertEquals("c1", opened(activity, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.single_columnist_layout), ColumnDetailActivity.class, "COLUMN_OBJ"));

        tabs.getTabAt(2).select();
        Host.waitFor(() -> count("ColumnistList.asp?categoryFilter=spor") > spor);
        // The second tab's list must also have been requested since the test began, as well as the
        // third's.
        assertTrue(count("ColumnistList.asp?categoryFilter=ekonomi") > ekonomi);
    }

    /** A failed list closes the loading dialog, and a failed refresh stops its spinner. */
    @Test
    public void aFailedColumnistListStopsItsSpinners() throws Exception {
        Host.holdTasks();
        ColumnistActivity activity = start(ColumnistActivity.class, "CATEGORY_OBJ", yazarlar());
        Host.waitFor(() -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        // Only now does the proxy point at a closed port, so the held tasks' list requests fail at
        // once.
        Host.failRequests();
        try {
            Host.runHeldTasks();
            Fragment gundem = activity.getSupportFragmentManager().getFragments().get(0);
            // Read by reflection, so renaming the fragment's progressDialog field breaks this
            // test.
            Dialog loading = ReflectionHelpers.getField(gundem, "progressDialog");
            Host.waitFor(() -> !loading.isShowing());
            SwipeRefreshLayout layout = gundem.getView().findViewById(R.id.refresh_layout);
            // Host.refresh calls the listener directly, so nothing else turns the spinner on; the
            // test needs it on to see it stop.
            layout.setRefreshing(true);
            Host.refresh(layout);
            Host.waitFor(() -> !layout.isRefreshing());
        } finally {
            // Restores the proxy port so later tests reach the server again.
            Host.proxyTo(Host.server.getPort());
        }
    }

    /** Job 12: the column in the category's colour, then the older ones under their heading. */
    @Test
    public void columnDetailShowsTheColumnThenTheOlderOnes() throws Exception {
        Item column = json("{'itemId':'c1','itemType':'COLUMNIST','title':'Şehir ve insan','columnistName':'Ayşe Demir'}", Item.class);
        ColumnDetailActivity activity = start(ColumnDetailActivity.class, "COLUMN_OBJ", column, "CATEGORY_OBJ", yazarlar());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The column row plus three older columns.
        rows(list, 4);
        assertEquals("Ayşe Demir", text(activity.findViewById(R.id.top_menu_title)));
        ColumnVH detail = (ColumnVH) list.findViewHolderForAdapterPosition(0);
        assertEquals("Şehir ve insan", text(detail.columnist_title));
        // The date must be ten digits or dots, a space, then five digits or colons, the shape of
        // dd.MM.yyyy HH:mm.
        assertTrue(text(detail.columnist_date).matches("[\\d.]{10} [\\d:]{5}"));
        assertEquals(0xff6a1b9a, ((ColorDrawable) detail.columnist_detail_header_top.getBackground()).getColor());
        // The column body goes into a WebView through loadDataWithBaseURL, so the HTML passed
        // there is checked.
        assertTrue(shadowOf(detail.column_body).getLastLoadDataWithBaseURL().data.contains("<p>İkinci paragraf.</p>"));
        loaded(detail.columnist_image);
        ColumnVH older = (ColumnVH) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, older.section_title_layout.getVisibility());
        assertEquals("Önceki Yazıları", text(older.section_title));
        assertEquals("Eski sokaklar", text(older.old_column_title));
        // The heading shows on the first older row only.
        assertEquals(View.GONE, ((ColumnVH) list.findViewHolderForAdapterPosition(2)).section_title_layout.getVisibility());

        // Refreshing asks again for the first page: start=0, thirty items.
        long loads = count("ColumnDetail.asp?columnId=c1&start=0&offset=30");
        refresh(list, activity.findViewById(R.id.refresh_layout));
        assertEquals(loads + 1, count("ColumnDetail.asp?columnId=c1&start=0&offset=30"));
        assertEquals(4, list.getAdapter().getItemCount());
        rows(list, 4);
        assertEquals("c2", opened(activity, ((ColumnVH) list.findViewHolderForAdapterPosition(1)).old_column_layout, ColumnDetailActivity.class, "COLUMN_OBJ"));
        // The shared text is the column title, a dash, then the column's page URL.
        assertEquals("Şehir ve insan - http://www.newspaper-one.example/columnist/c1", sharedText(activity));
        long pages = count("ColumnDetail.asp?columnId=c1&start=30&offset=30");
        // Scrolling past the end asks for the next page at start=30.
        list.scrollBy(0, 10000);
        Host.waitFor(() -> count("ColumnDetail.asp?columnId=c1&start=30&offset=30") > pages);
    }

    /** ColumnVM.convert: the column and the heading on page one only. */
    @Test
    public void columnRowsHeadOnlyTheFirstPage() {
        ColumnDetail detail = json("{'column':{'itemId':'c1'},'itemList':[{'itemId':'c2'},{'itemId':'c3'}]}", ColumnDetail.class);
        Category category = yazarlar();
        // Start 0 gives the column row followed by both older columns, the first of them headed: 1
        // + 2 = 3 rows, with the given Category object on the column row.
        List<ColumnVM> first = ColumnVM.convert(detail, 0, category);
        assertEquals(3, first.size());
        assertSame(category, first.get(0).getColumnDetail().getCategory());
        assertTrue(first.get(1).isFirstItem());
        assertFalse(first.get(2).isFirstItem());
        // At start 30 only the two older columns come back, and neither is headed.
        List<ColumnVM> next = ColumnVM.convert(detail, 30, category);
        assertEquals(2, next.size());
        assertEquals("c2", next.get(0).getOldColumn().getItemId());
        assertFalse(next.get(0).isFirstItem());
    }

    /** Job 13: a page shows its text and "i / N" and shares itself; a tap slides the menus. */
    @Test
    public void galleryPagesThroughItsPhotosAndTogglesItsMenus() throws Exception {
        PhotoGalleryActivity activity = start(PhotoGalleryActivity.class, "PHOTO_GALLERY_OBJECT", json("{'itemId':'g1','itemType':'PHOTO_GALLERY'}", Item.class));
        // The indicator counts from 1, so page index 0 shows 1 / 4.
        Host.waitFor(() -> text(activity.findViewById(R.id.image_number_indicator)).equals("1 / 4"));
        assertEquals("Açılış töreninden bir kare.", text(activity.findViewById(R.id.image_description)));
        GalleryViewPager viewer = activity.findViewById(R.id.viewer);
        // Index 2, set without animation, shows 3 / 4 and puts page 3 in the shared link.
        viewer.setCurrentItem(2, false);
        assertEquals("3 / 4", text(activity.findViewById(R.id.image_number_indicator)));
        assertEquals("İstasyonun içi.", text(activity.findViewById(R.id.image_description)));
        assertEquals("Yeni istasyon - http://www.newspaper-one.example/photo-gallery/g1/3", sharedText(activity));

        View top = activity.findViewById(R.id.app_bar_layout);
        View bottom = activity.findViewById(R.id.bottom_menu);
        // Each tap on the pager toggles both menus between INVISIBLE and VISIBLE.
        tap(viewer);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        tap(viewer);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    /**
     * A down and an up at the same point 20 ms apart, which GestureDetector reports as a single
     * tap; the looper is then moved on 300 ms so that work the tap posts with a delay has run.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Waits for the item count and for a bound holder at position count - 2, for example position
     * 2 when four rows are expected.
     */
    private static void rows(RecyclerView list, int count) throws Exception {
        Host.waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 2) != null);
    }

    private static void loaded(ImageView image) throws Exception {
        Host.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // Picasso's delivery runs on this clock
            return image.getDrawable() != null;
        });
    }

    /** Pulls the layout's refresh and waits for the list to change. */
    private static void refresh(RecyclerView list, SwipeRefreshLayout layout) throws Exception {
        // A one-element array, so the observer's callback can set a flag that the lambda below
        // reads.
        boolean[] changed = {false};
        // Only onChanged sets the flag, so the list must be updated with notifyDataSetChanged for
        // the wait to end.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        Host.refresh(layout);
        Host.waitFor(() -> changed[0]);
    }

    /**
     * The extras are key/value pairs: each even index holds a String key and the next index a
     * Serializable value. setup() runs the activity to resumed and visible.
     */
    private static <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Category yazarlar() {
        return json("{'slug':'yazarlar','color':'#6a1b9a'}", Category.class);
    }

    private static <T> T json(String json, Class<T> type) {
        // Lets the JSON be written with single quotes inside Java strings.
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Adds the request method and API root, matching the lines the server logs.
     */
    private static long count(String path) {
        return Host.count("GET http://www.newspaper-one.example/mobil/yenimobil/v1/" + path);
    }
}
