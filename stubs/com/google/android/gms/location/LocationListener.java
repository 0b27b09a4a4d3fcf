/* Stand-in for Google Play services (location), which no registry serves as a usable jar: only the members that
 * LocationFinderActivity calls, handing on to the platform's LocationManager. */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
