package com.fenvanex.android;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;

import backend.StandInServer;

/**
 * The host's part, shared by the tests and the start: the stand-in server as the JVM's HTTP (and
 * HTTPS) proxy, so the app's URLs stay as written and nothing leaves the machine, and AsyncTask
 * work run inline.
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
}
