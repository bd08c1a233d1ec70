/*
 * Robolectric tests of the news detail screen. open() builds the activity from an intent that
 * carries the current item and the swipe list, and page() waits until a pager page is bound. The
 * tests then read that page's views, click them, and check which activity a click starts or which
 * POST request reaches the test host. Request checks go through count(), which puts PORTAL before
 * each path, so posts() can take a count before a click and wait for it to grow. networkThreads()
 * compares the live Volley dispatcher threads before and after the posts.
 */
package com.fenvanex.android.activity;

import static com.fenvanex.android.Host.opened;
import static com.fenvanex.android.Host.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.models.Item;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Host.count keys are a method and a full URL in one string, and count() appends each request
     * path to this prefix.
     */
    private static final String PORTAL = "POST http://www.newsportal.example/comment/";

    @Before
    public void setUp() {
        Host.start();
    }

    /** Job 9: the tapped news' page, what it shows and opens, and its share text. */
    @Test
    public void showsTheTappedNewsAndOpensWhatItHolds() throws Exception {
        // n1 is the current item and sits at index 1 of a three-item list, so the pager opens on
        // position 1. The page counter reads 2/3, which is the position plus one over the list
        // size.
        NewsDetailActivity activity = open("n1", "n3", "n1", "n2");
        View page = page(activity, 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        // The toolbar title comes from the item's category, and news() gives every item the
        // category Güncel.
        assertEquals("Güncel", text(activity.findViewById(R.id.toolbar), R.id.top_menu_title));
        assertEquals("Şehirde yeni metro hattı açıldı", text(page, R.id.item_title));
        assertEquals("2/3", text(page, R.id.textview_lenght));
        // The date must be ten digits or dots, a space, then five digits or colons: a day stamp
        // followed by an hour and minute.
        assertTrue(text(page, R.id.news_date).matches("[\\d.]{10} [\\d:]{5}"));
        assertEquals("Şehirde yeni metro hattı açıldı. Ayrıntılar haberimizde.", text(page, R.id.news_short_text));
        // The body reaches the WebView through loadDataWithBaseURL, and the check finds the bold
        // markup kept as HTML.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.news_body)).getLastLoadDataWithBaseURL().data.contains("<b>35 dakikada</b>"));
        ImageView image = page.findViewById(R.id.single_item_image);
        // The image loads asynchronously, so the test polls until the ImageView holds a drawable.
        Host.waitFor(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // Picasso's delivery runs on this clock
            return image.getDrawable() != null;
        });
        // the multimedia pager holds the three items and ten copies of them
        assertEquals(33, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The asserts expect each click to start the named activity with an item under the given
        // extra key. The photo badge leads to gallery g1 and the video badge to v1.
        assertEquals("g1", opened(activity, page.findViewById(R.id.has_photo), PhotoGalleryActivity.class, "PHOTO_GALLERY_OBJECT"));
        assertEquals("v1", opened(activity, page.findViewById(R.id.has_video), FullscreenWebviewActivity.class, "CONTENT_ITEM"));
        ViewGroup galleries = page.findViewById(R.id.gallery_container);
        assertEquals("g1", opened(activity, galleries.getChildAt(1), PhotoGalleryActivity.class, "PHOTO_GALLERY_OBJECT"));
        assertEquals("v1", opened(activity, galleries.getChildAt(2), FullscreenWebviewActivity.class, "CONTENT_ITEM"));
        // A related-news row opens another detail screen for n2 under the same CURRENT_ITEM key
        // that open() uses.
        assertEquals("n2", opened(activity, ((ViewGroup) page.findViewById(R.id.related_container)).getChildAt(1), NewsDetailActivity.class, "CURRENT_ITEM"));

        // The shared text is checked only after the share button turns visible. It is the title, a
        // dash, and the item's link.
        Host.waitFor(() -> activity.findViewById(R.id.share).getVisibility() == View.VISIBLE);
        assertEquals("Şehirde yeni metro hattı açıldı - http://www.newspaper-one.example/news/n1", sharedText(activity));
    }

    /** Job 10: reactions, the comment form, and like, unlike and complain on a comment. */
    @Test
    public void reactsCommentsAndRatesComments() throws Exception {
        // The test reads the same detail payload the screen loads, so the expected reaction counts
        // come from the data rather than from fixed numbers. The \A delimiter makes next() return
        // the whole stream as one token.
        String json = new Scanner(new URL("http://www.newspaper-one.example/mobil/yenimobil/v1/NewsDetail.asp?newsId=n1").openStream(), "UTF-8").useDelimiter("\\A").next();
        JsonObject smiles = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("Smiles");
        View page = page(open("n1", "n1"), 0);
        // The baseline is taken after the screen has loaded and before any post, so the final
        // check covers only the posts.
        long threads = networkThreads();
        int[] counts = {R.id.textview_one, R.id.textview_two, R.id.textview_three, R.id.textview_four,
                R.id.textview_five, R.id.textview_six};
        // Counter i shows Smiles key em(i+1). For example, i = 0 puts em1 in textview_one, and i =
        // 5 puts em6 in textview_six.
        for (int i = 0; i < 6; i++) {
            assertEquals(smiles.get("em" + (i + 1)).getAsString(), text(page, counts[i]));
        }
        posts(page.findViewById(R.id.emoji_three), "interaction.asp?type=3&newsid=n1&platform=android");
        // Once the third reaction is posted, its counter shows the loaded em3 plus one and its
        // button has the red rounded background.
        assertEquals(String.valueOf(smiles.get("em3").getAsInt() + 1), text(page, R.id.textview_three));
        assertEquals(R.drawable.round_corner_red, shadowOf(page.findViewById(R.id.button_three).getBackground()).getCreatedFromResId());

        ((EditText) page.findViewById(R.id.commect_name)).setText("Ali Veli");
        ((EditText) page.findViewById(R.id.et_commect)).setText("Güzel");
        // The name and comment are URL-encoded as UTF-8: the space in Ali Veli becomes %20, and ü
        // in Güzel becomes %C3%BC.
        posts(page.findViewById(R.id.commect_send), "comment.asp?id=n1&name=Ali%20Veli&comment=G%C3%BCzel&type=comment&newsid=n1&platform=android");
        assertEquals(View.GONE, page.findViewById(R.id.commect_text_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.commect_send_view).getVisibility());

        ViewGroup comments = page.findViewById(R.id.commect_layout);
        View row = comments.getChildAt(comments.getChildCount() - 1); // y3, the last of n1's comments
        // The counts are read before tapping, so each check is a relative plus one.
        int likes = Integer.parseInt(text(row, R.id.textview_like));
        int unlikes = Integer.parseInt(text(row, R.id.textview_unlike));
        // Like, unlike and complain post types 10, 11 and 12 with the comment's id. Each request
        // must reach the host before its on-screen change is checked.
        posts(row.findViewById(R.id.commects_like), "interaction.asp?id=y3&type=10&newsid=n1&platform=android");
        assertEquals(String.valueOf(likes + 1), text(row, R.id.textview_like));
        posts(row.findViewById(R.id.commects_unlike), "interaction.asp?id=y3&type=11&newsid=n1&platform=android");
        assertEquals(String.valueOf(unlikes + 1), text(row, R.id.textview_unlike));
        posts(row.findViewById(R.id.button_complain), "interaction.asp?id=y3&type=12&newsid=n1&platform=android");
        assertEquals("Şikayet Edildi", text(row, R.id.button_complain));
        // the posts went through the app's one request queue, which started no new threads
        assertTrue(networkThreads() <= threads);
    }

    /** An item without a category opens on its page all the same, under no title. */
    @Test
    public void anItemWithoutACategoryStillOpens() throws Exception {
        // Unlike the items from news(), this JSON has no category field, and the activity is built
        // without open()'s held tasks.
        ArrayList<Item> list = new ArrayList<>();
        list.add(new Gson().fromJson("{\"itemId\":\"n2\",\"itemType\":\"NEWS\"}", Item.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("CURRENT_ITEM", list.get(0)).putExtra("ITEM_LIST", list);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("Deprem tatbikatı tüm okullarda yapıldı", text(page(activity, 0), R.id.item_title));
        assertEquals("", text(activity.findViewById(R.id.toolbar), R.id.top_menu_title));
    }

    /** The comment form refuses an empty name, then an empty comment, and posts nothing. */
    @Test
    public void emptyNameOrCommentIsRefused() throws Exception {
        View page = page(open("n2", "n2"), 0);
        long before = count("comment.asp?id=n2");
        page.findViewById(R.id.commect_send).performClick();
        // The name is checked first, so with both fields empty only the name toast appears.
        assertEquals("Adınızı yazınız", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.commect_name)).setText("Ali");
        page.findViewById(R.id.commect_send).performClick();
        assertEquals("Yorumunuzu yazınız", ShadowToast.getTextOfLatestToast());
        // Nothing signals a post that never happens, so the test waits a fixed 300 ms and then
        // checks that the count has not moved.
        Thread.sleep(300);
        assertEquals(before, count("comment.asp?id=n2"));
    }

    /** A reaction tapped twice shows the loaded count plus one, but is posted twice. */
    @Test
    public void reactionTappedTwiceCountsOnceOnScreenButPostsTwice() throws Exception {
        View page = page(open("n2", "n2"), 0);
        int shown = Integer.parseInt(text(page, R.id.textview_five));
        long before = count("interaction.asp?type=5&newsid=n2");
        page.findViewById(R.id.emoji_five).performClick();
        page.findViewById(R.id.emoji_five).performClick();
        // After two taps the screen shows one more than it loaded, while the wait below needs both
        // posts to reach the host.
        assertEquals(String.valueOf(shown + 1), text(page, R.id.textview_five));
        Host.waitFor(() -> count("interaction.asp?type=5&newsid=n2") == before + 2);
    }

    /**
     * Builds the detail intent from the current id and the list ids. It runs setup() between
     * Host.holdTasks() and Host.runHeldTasks() and returns the activity after the held tasks have
     * run.
     */
    private static NewsDetailActivity open(String current, String... list) throws InterruptedException {
        ArrayList<Item> items = new ArrayList<>();
        for (String id : list) {
            items.add(news(id));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("CURRENT_ITEM", news(current)).putExtra("ITEM_LIST", items);
        Host.holdTasks();
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        Host.runHeldTasks();
        return activity;
    }

    private static Item news(String id) {
        // Every item made here is of type NEWS, under a category titled Güncel.
        return new Gson().fromJson("{\"itemId\":\"" + id + "\",\"itemType\":\"NEWS\",\"category\":{\"title\":\"Güncel\"}}", Item.class);
    }

    private static View page(NewsDetailActivity activity, int position) throws Exception {
        View pager = activity.findViewById(R.id.viewpager);
        // Pages are found by their "page" + position tag. A page counts as ready only once its
        // title is non-empty, because the view can exist before its data is bound.
        Host.waitFor(() -> pager.findViewWithTag("page" + position) != null
                && text(pager.findViewWithTag("page" + position), R.id.item_title).length() > 0);
        return pager.findViewWithTag("page" + position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for the request it posts. */
    private static void posts(View view, String request) throws Exception {
        // The count is taken before the click. If it were taken after, it could already include
        // the new request, and the wait would never end.
        long before = count(request);
        view.performClick();
        Host.waitFor(() -> count(request) > before);
    }

    /** Volley's network threads that are alive: each request queue starts its own. */
    private static long networkThreads() {
        // Counts the live threads of Volley's NetworkDispatcher class among all the threads in the
        // JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    private static long count(String request) {
        return Host.count(PORTAL + request);
    }
}
