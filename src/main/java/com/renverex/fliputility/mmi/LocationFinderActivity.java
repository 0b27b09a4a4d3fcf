/*
 * Runs a short-lived activity whose window lets touches pass through. It gets location permission,
 * asks the user to enable location settings if needed, and obtains a location fix through Google
 * Play services. The fix goes to SoftKeyboard.currentLocation and to default preferences as
 * "lat,lng" under key_location_string, with a millisecond timestamp. Outcomes go out as local
 * broadcasts whose resultCode extra names the result. The usual path is onCreate, the permission
 * requests, checkLocationSettings, the settings dialog (544) and onActivityResult, then updates
 * until onLocationChanged stores a fix and finishes. Two flags reconcile the overlapping 620 and
 * 420 permission requests.
 */
package com.renverex.fliputility.mmi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.renverex.fliputility.FlipView;
import com.ralvalor.swalekh.SoftKeyboard;

import java.util.LinkedList;
import java.util.List;

public class LocationFinderActivity extends Activity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {


    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private SharedPreferences preferences;
    /**
     * One Intent is reused for every broadcast. putExtra on the same key replaces the value, so
     * each broadcast carries only the latest resultCode.
     */
    private Intent broadcastIntent = new Intent("com.renverex.fliputility.mmi.LocationFinderActivity");
    /**
     * True from the 620 request until its result arrives.
     */
    private boolean missingPermissionsPending;
    /**
     * Set when a 420 result came back empty while 620 was still pending. The 620 result then
     * decides the location outcome.
     */
    private boolean locationRequestDeferred;


    private void broadcastResult(String key, String value) {

        broadcastIntent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);

    }

    /**
     * True only when Play services report SUCCESS. A missing, disabled or outdated install returns
     * false.
     */
    public static boolean isPlayServicesAvailable(Context context) {

        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns an empty array when everything is granted. These are requested with code 620, which
     * onRequestPermissionsResult handles only when it stands in for an interrupted 420 request.
     */
    private String[] getMissingPermissions() {

        List<String> list = new LinkedList<>();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.CALL_PHONE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        return list.toArray(new String[list.size()]);
    }

    /**
     * Asks the Settings API whether the request from createLocationRequest can be met with the
     * current device settings. The answer arrives asynchronously in onResult. The client is built
     * here if it is still absent. Status codes other than the three handled leave the activity
     * open with nothing more happening.
     */
    private void checkLocationSettings() {

        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location
                        // requests here.
                        apiClient.connect();
                        // On SUCCESS, the client is connected and updates are requested. A fix
                        // then reaches onConnected through the last known location, or
                        // onLocationChanged through the updates.
                        startLocationUpdates();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed
                        // by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(LocationFinderActivity.this, 544);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    // No dialog can fix the settings, so LOCATION_SETTINGS_CANCELLED is broadcast
                    // and the activity closes.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way
                        // to fix the
                        // settings so we won't show the dialog.
                        broadcastResult("resultCode", "LOCATION_SETTINGS_CANCELLED");
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Replaces the request on each call: updates every 10 s, never faster than every 5 s, at
     * balanced power accuracy.
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Without either location permission, no updates start. The 420 request is repeated only when
     * a rationale should be shown, which Android reports as false both before the first request
     * and after a permanent denial.
     */
    protected void startLocationUpdates() {
        // The final argument to {@code requestLocationUpdates()} is a LocationListener
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 420);
            }

            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    protected void stopLocationUpdates() {

        // Removal is tied to a stored fix. onLocationChanged sets one just before calling this.
        if (SoftKeyboard.currentLocation != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // 544 is the code passed to startResolutionForResult for the settings dialog. Other
        // request codes are ignored, as are results other than OK and CANCELED.
        if (requestCode == 544) {

            if (resultCode == RESULT_OK) {

                broadcastResult("resultCode", "RESULT_OK");

                if (ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Settings are checked again now that the user accepted. Any last known fix is
                // stored right away, before updates start, and onBackPressed then closes the
                // activity.
                checkLocationSettings();
                SoftKeyboard.currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                if (SoftKeyboard.currentLocation != null) {

                    String locationStr = SoftKeyboard.currentLocation.getLatitude() + "," + SoftKeyboard.currentLocation.getLongitude();

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("key_location_string", locationStr);
                    editor.putString("key_location_update_date", "" + System.currentTimeMillis());
                    editor.apply();
                }

                startLocationUpdates();
                onBackPressed();
            } else if (resultCode == RESULT_CANCELED) {

                // A refused dialog is reported as RESULT_CANCELED, and the activity closes without
                // a fix.
                broadcastResult("resultCode", "RESULT_CANCELED");
                finish();
            }
        }
    }


    /**
     * Runs once the client connects. It stores the last known fix if there is one but broadcasts
     * nothing, leaving LOC_FOUND to onLocationChanged. Without permission it returns early,
     * possibly re-requesting 420 first.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 420);
            }

            return;
        }

        SoftKeyboard.currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

        if (SoftKeyboard.currentLocation != null) {

            String locationStr = SoftKeyboard.currentLocation.getLatitude() + "," + SoftKeyboard.currentLocation.getLongitude();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_location_string", locationStr);
            editor.putString("key_location_update_date", "" + System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * A failed connection ends the activity without broadcasting any result.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        finish();
    }

    /**
     * A suspended connection likewise ends the activity without broadcasting.
     */
    @Override
    public void onConnectionSuspended(int i) {

        finish();
    }


    /**
     * Order matters here: preferences and the client must exist before any permission result or
     * settings callback uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // finish() does not end onCreate. The rest of the setup still runs, and the activity
        // closes afterwards.
        if (!isPlayServicesAvailable(this)) {
            Log.d("LocationFinderActivity", "play services not found/updated");
            finish();
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Every missing permission is requested under 620. If location is also missing, the 420
        // request below follows at once. Only one request runs at a time, so the second is
        // answered with empty results, and onRequestPermissionsResult defers it to the 620 result.
        String[] permissionsMissing = getMissingPermissions();
        if (permissionsMissing != null && permissionsMissing.length > 0) {
            ActivityCompat.requestPermissions(this, permissionsMissing, 620);
            missingPermissionsPending = true;
        }

        if (ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(LocationFinderActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // With no rationale to show, it gives up at once and reports
            // LOCATION_SETTINGS_CANCELLED.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 420);
            } else {

                broadcastResult("resultCode", "LOCATION_SETTINGS_CANCELLED");
                onBackPressed();
            }

        } else {

            // With a location permission already granted, it goes straight to the settings check.
            checkLocationSettings();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared FlipView.locationFinderOpen flag on every destruction, however the
        // activity ended.
        FlipView.locationFinderOpen = false;

    }

    /**
     * The first non-null fix wins: it is stored, broadcast as LOC_FOUND, updates are removed and
     * the activity finishes.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            SoftKeyboard.currentLocation = location;

            String locationStr = SoftKeyboard.currentLocation.getLatitude() + "," + SoftKeyboard.currentLocation.getLongitude();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_location_string", locationStr);
            editor.putString("key_location_update_date", "" + System.currentTimeMillis());
            editor.apply();

            broadcastResult("resultCode", "LOC_FOUND");
            stopLocationUpdates();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 620) {
            missingPermissionsPending = false;
        }
        // Example: onCreate issues 620 and then 420, and the 420 result arrives empty while 620 is
        // pending, so locationRequestDeferred is set. When the 620 result comes,
        // missingPermissionsPending is cleared and the branch below decides location.
        if (requestCode == 420 && grantResults.length == 0 && missingPermissionsPending) {
            // The pending 620 request also asks for location, so its result is used instead.
            locationRequestDeferred = true;
            return;
        }
        // Decides from the current grant state rather than grantResults, so it works for both the
        // 420 answer and the wider 620 one.
        if (requestCode == 420 || (requestCode == 620 && locationRequestDeferred)) {
            locationRequestDeferred = false;
            // Either location permission is enough.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                broadcastResult("resultCode", "LOCATION_SETTINGS_GRANTED");
                // Both calls run here, and on SUCCESS the settings callback starts updates again
                // as well.
                checkLocationSettings();
                startLocationUpdates();
            } else {

                broadcastResult("resultCode", "LOCATION_SETTINGS_CANCELLED");
                onBackPressed();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Updates restart only with a connected client. Before the client connects, the settings
        // callback or onActivityResult starts them instead.
        if (apiClient != null && apiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Connects on every start. The client is built in onCreate, which runs first.
        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
