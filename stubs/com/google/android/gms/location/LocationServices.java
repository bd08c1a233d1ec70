// Stand-in for Play services' LocationServices (the services app of a device does not run here):
// the last location is the newest one that Android's LocationManager knows.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        // null when no provider knows a location yet.
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager locationManager = (LocationManager) client.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            return best;
        }
    }
}
