// Stand-in for Play services' ConnectionResult (the services app of a device does not run here):
// the stand-in client never fails, so nothing is ever reported with it.
package com.google.android.gms.common;

public class ConnectionResult {
}
