package com.fenvanex.android.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the application, built on the application context so no activity is kept
 * alive by it.
 */
public class VolleyClient {

    private static VolleyClient mInstance;
    private Context mContext;
    private RequestQueue mRequestQueue;

    private VolleyClient(Context context) {
        mContext = context.getApplicationContext();
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * A new application (as each Robolectric test makes) gets a new queue; the old one is stopped.
     */
    public static synchronized VolleyClient getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            if (mInstance != null) {
                mInstance.mRequestQueue.stop();
            }
            mInstance = new VolleyClient(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
