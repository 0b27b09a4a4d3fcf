/*
 * Runs LocationFinderActivity against Robolectric's location shadows with fine location granted
 * and GPS enabled. A simulated fix is expected to be saved in the default preferences as
 * "latitude,longitude". It is also expected to be announced once through LocalBroadcastManager
 * with resultCode LOC_FOUND, after which the activity finishes. The receiver is registered before
 * the activity starts, so the broadcast cannot come before anyone listens.
 */
package com.renverex.fliputility.mmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** The location finder: a fix from the device's location provider is stored and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    @Test
    public void aFixIsStoredAndBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // GPS must be on before the activity starts: the location layer requests updates only from
        // enabled providers, and its settings check passes only while one is on.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> results = new ArrayList<>();
        // Collects the resultCode extra of each broadcast on this action; exactly one entry is
        // expected.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent.getStringExtra("resultCode"));
            }
        }, new IntentFilter("com.renverex.fliputility.mmi.LocationFinderActivity"));

        LocationFinderActivity finder = Robolectric.setupActivity(LocationFinderActivity.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        fix.setTime(System.currentTimeMillis());
        gps.simulateLocation(fix);
        // Location updates are delivered on the main looper, so it is drained before the results
        // are checked.
        ShadowLooper.idleMainLooper();

        // 12.5 and 77.25 print exactly as doubles, giving the stored string with a comma between
        // them.
        assertEquals("12.5,77.25", PreferenceManager.getDefaultSharedPreferences(context).getString("key_location_string", ""));
        assertEquals(List.of("LOC_FOUND"), results);
        assertTrue(finder.isFinishing());
    }
}
