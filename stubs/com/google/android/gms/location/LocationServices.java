/* Stand-in for Google Play services (location), which no registry serves as a usable jar: only the members that
 * LocationFinderActivity calls, handing on to the platform's LocationManager. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final SettingsClient SettingsApi = new SettingsClient();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The fused fix: the newest of what the device's location providers know, and their updates. */
    public static class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listening = new HashMap<>();

        public Location getLastLocation(GoogleApiClient client) throws SecurityException {
            Location newest = null;
            for (String provider : PROVIDERS) {
                Location known = manager(client).getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime()))
                    newest = known;
            }
            return newest;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener)
                throws SecurityException {
            // asked again for one listener, the request replaces the earlier one
            android.location.LocationListener platform = listening.computeIfAbsent(listener, l -> l::onLocationChanged);
            for (String provider : PROVIDERS)
                if (manager(client).isProviderEnabled(provider))
                    manager(client).requestLocationUpdates(provider, request.interval, 0, platform, Looper.getMainLooper());
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platform = listening.remove(listener);
            if (platform != null)
                manager(client).removeUpdates(platform);
        }
    }

    /** The settings check: met while a location provider is on; otherwise the user can switch one on. */
    public static class SettingsClient {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            boolean on = false;
            for (String provider : PROVIDERS)
                on |= manager(client).isProviderEnabled(provider);
            return new PendingResult<>(new LocationSettingsResult(new Status(
                    on ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
