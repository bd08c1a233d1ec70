// Stand-in for Play services' GoogleApiClient (the services app of a device does not run here):
// connect() needs no service, so it reports onConnected(null) to the callbacks at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a client whose connect() calls onConnected(null) on each added callback at once, on the
 * calling thread, unlike Play services, which connects asynchronously; the APIs passed to addApi
 * are ignored.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult connectionResult);
    }

    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public static class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        // Connecting never fails here, so the listener is never called.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, connectionCallbacks);
        }
    }
}
