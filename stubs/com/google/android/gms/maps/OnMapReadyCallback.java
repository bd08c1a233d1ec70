// Stand-in for Play services' OnMapReadyCallback (the services app of a device does not run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
