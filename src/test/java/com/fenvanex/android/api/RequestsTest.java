/*
 * Robolectric tests of the Requests API calls and the screen counters against Host's server. Each
 * call gets an Answer listener, await() polls until either callback has fired, and received()
 * checks the exact method and URL the server logged. The error cases read the message of the
 * latest dialog. The counter checks wait for a screen's counter WebView to load its page type,
 * then search ShadowLog for the events the analytics loggers wrote.
 */
package com.fenvanex.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.fenvanex.android.Host;
import com.fenvanex.android.R;
import com.fenvanex.android.activity.CategoryActivity;
import com.fenvanex.android.activity.MainActivity;
import com.fenvanex.android.listeners.ResponseListener;
import com.fenvanex.android.models.Category;
import com.fenvanex.android.models.LeftMenuItemsList;
import com.fenvanex.android.models.Section;
import com.fenvanex.android.models.VersionList;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

    private static final String BASE = "http://www.newspaper-one.example/mobil/yenimobil/v1";

    private AppCompatActivity activity;

    /** Keeps what a call answered. */
    private static class Answer<T> implements ResponseListener<T> {
        /**
         * data is set only by onSuccess. success and error record which callback fired, and
         * await() stops at either one.
         */
        T data;
        boolean success, error;

        @Override
        public void onSuccess(T response) {
            data = response;
            success = true;
        }

        @Override
        public void onError() {
            error = true;
        }
    }

    @Before
    public void setUp() {
        Host.start();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static <T> Answer<T> await(Answer<T> answer) throws Exception {
        Host.waitFor(() -> answer.success || answer.error);
        return answer;
    }

    private static boolean received(String request) {
        // Matches whole strings of method and URL, so the query string must agree exactly.
        return Host.server.getRequests().contains(request);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the dialog has been dismissed, so a check cannot read a stale message.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void versionEconomyAndCounterReachTheirUrlsAndParseTheirPayloads() throws Exception {
        Answer<VersionList> version = new Answer<>();
        Requests.getVersion(activity, version);
        assertEquals(1, await(version).data.size());
        assertNotNull(version.data.get(0));
        assertTrue(received("GET " + BASE + "/SitesVersionForAndroid.asp?id=4"));

        Answer<Section> economy = new Answer<>();
        Requests.getEconomy(activity, economy);
        assertEquals("Ekonomi", await(economy).data.getTitle());
        assertEquals("e1", economy.data.getItemList().get(0).getItemId());
        assertTrue(received("GET " + BASE + "/_Homepage2.asp?start=0&offset=0"));

        Answer<String> counter = new Answer<>();
        Requests.sendEvent(activity, "test/requests", counter);
        // The counter's answer is raw text, and the pageType sent must appear inside it as a JSON
        // field.
        assertTrue(await(counter).data, counter.data.contains("\"pageType\":\"test/requests\""));
        assertTrue(received("GET " + BASE + "/counter.asp?pageType=test/requests"));
    }

    @Test
    public void anErrorCodeOrAFailedRequestShowsItsMessageAndCallsOnError() throws Exception {
        Answer<LeftMenuItemsList> prefix = new Answer<>();
        // Postal code 99 gets an error-code response: only onError fires, and a dialog shows Şehir
        // bulunamadı: 99.
        Requests.getPostaKodu(activity, "99", prefix);
        assertTrue(await(prefix).error);
        assertFalse(prefix.success);
        assertEquals("Şehir bulunamadı: 99", dialogMessage());

        // The proxy on a closed port: every request fails before it leaves the machine.
        Host.failRequests();
        try {
            Answer<VersionList> json = new Answer<>();
            Requests.getVersion(activity, json);
            assertFalse(await(json).success);
            // A failed JSON call shows the generic unknown-error string.
            assertEquals(activity.getString(R.string.unknown_error_occured), dialogMessage());
            // The dialog is dismissed so that the check below proves the plain request opened no
            // new dialog, since the latest dialog is still this one.
            ShadowDialog.getLatestDialog().dismiss();

            // The counter's plain request asks for no errors: it fails without a dialog.
            Answer<String> plain = new Answer<>();
            Requests.sendEvent(activity, "test/failed", plain);
            assertTrue(await(plain).error);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the proxy to Host's server so that later requests reach it.
            Host.proxyTo(Host.server.getPort());
        }
    }

    private static boolean logged(String tag, String text) {
        // Returns true when any log entry has exactly this tag and a message that contains the
        // text.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The counter page in the screen's counter WebView, then Gemius, Answers, Analytics and Facebook. */
    private static void assertCounted(Activity screen, String pageType, String gemius, String answers,
                                      String screenName, String facebook) throws Exception {
        WebView counter = screen.findViewById(R.id.counterWebview);
        // The log checks run only after the counter WebView has loaded the counter page for this
        // page type.
        Host.waitFor(() -> (BASE + "/counter.asp?pageType=" + pageType).equals(shadowOf(counter).getLastLoadedUrl()));
        assertTrue(gemius, logged("AudienceEvent", gemius));
        assertTrue(answers, logged("Answers", "custom event: " + answers));
        assertTrue(screenName, logged("Tracker", "screen " + screenName + ":"));
        assertTrue(facebook, logged("FacebookSDK.AppEvents", "\"_eventName\":\"" + facebook + "\""));
    }

    @Test
    public void screensLoadTheirCounterAndSendTheirEvents() throws Exception {
        // Debug mode together with the APP_EVENTS logging behavior makes the Facebook SDK write
        // its app events to the log, where assertCounted finds them.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertCounted(home, "homepage", "script homepage-gemius-0001, FULL_PAGEVIEW, {Page Title=Anasayfa}",
                "Anasayfa", "Anasayfa", "AnaSayfa");

        // The category has the slug ekonomi and the title Ekonomi. The expected page type pairs
        // category/ with the slug, and the event names pair category with the title.
        Category ekonomi = new Gson().fromJson("{\"categoryId\":\"2\",\"title\":\"Ekonomi\",\"slug\":\"ekonomi\","
                + "\"color\":\"#1b5e20\"}", Category.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.CATEGORY_OBJ, ekonomi);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        assertCounted(category, "category/ekonomi", "script other-gemius-0002, FULL_PAGEVIEW, {Page Title=Ekonomi}",
                "categoryEkonomi", "categoryEkonomi", "categoryEkonomi");
    }
}
