// Stand-in for Play services' GoogleMap (the services app of a device does not run here): no map
// is ever shown, so it has no members.
package com.google.android.gms.maps;

public class GoogleMap {
}
