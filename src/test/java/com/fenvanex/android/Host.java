package com.fenvanex.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvanex.android.models.Item;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the tests and the start: the stand-in server as the JVM's HTTP (and
 * HTTPS) proxy, so the app's URLs stay as written and nothing leaves the machine, and AsyncTask
 * work run inline, or held for a worker thread.
 */
public class Host {
    public static StandInServer server;

    public static StandInServer start() {
        if (server == null) {
            server = StandInServer.start(0);
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
            }
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    private static final List<Runnable> held = new ArrayList<>();

    /** AsyncTasks started from now on wait for runHeldTasks, as on a device for a worker thread. */
    public static void holdTasks() {
        held.clear();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /**
     * Runs the held tasks' background work on a worker thread, once the screen is up as on a
     * device, then their results on the main looper; later tasks run inline again.
     */
    public static void runHeldTasks() throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        worker.join();
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idle();
        }
    }

    /** Points the HTTP proxy at another port; proxyTo(server.getPort()) points it back. */
    public static void proxyTo(int port) {
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Points the proxy at a closed port, so that requests fail at once. */
    public static void failRequests() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        proxyTo(closed.getLocalPort());
    }

    /** Scrolls to the end, back a little and to the end again, with no answer delivered meanwhile. */
    public static void scrollToTheEndTwice(RecyclerView list) {
        list.scrollBy(0, 100000);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
    }

    /** How many requests the stand-in server has received that begin with the given text. */
    public static long count(String request) {
        return server.getRequests().stream().filter(line -> line.startsWith(request)).count();
    }

    /** Calls the refresh listener, as the end of a pull does (Robolectric runs no pull gesture). */
    public static void refresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    /** Taps the view; answers the id of the item that the screen it opens gets under key. */
    public static String opened(Activity activity, View view, Class<?> screen, String key) {
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return ((Item) intent.getSerializableExtra(key)).getItemId();
    }

    /** Taps share, with an app there that takes text, and answers the text offered. */
    public static String sharedText(Activity activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = "com.example.share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
