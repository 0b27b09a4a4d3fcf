/* Stand-in for Google Play services (location), which no registry serves as a usable jar: only the members that
 * LocationFinderActivity calls, handing on to the platform's LocationManager. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
