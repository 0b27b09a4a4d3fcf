/*
 * Serializes OnboardingData with Gson, then either logs it or posts it from a new thread for each
 * send. The address is read from the default shared preferences on every call, so a changed
 * setting applies to the next send.
 */
package analytics;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.OnboardingData;

/**
 * Sends the setup wizard's data as JSON to the address of the setting analytics_address (a server on this machine, for
 * example http://localhost:8080/onboarding). Without the setting the data is only written to the log.
 */
public class AnalyticsLogger {
    public static final String ADDRESS_SETTING = "analytics_address";

    private final Context context;

    public AnalyticsLogger(Context context) {
        this.context = context;
    }

    public void send(OnboardingData data) {
        String json = new Gson().toJson(data);
        // An unset setting falls back to "", so the one empty check covers both an unset and a
        // blank address.
        String address = PreferenceManager.getDefaultSharedPreferences(context).getString(ADDRESS_SETTING, "");
        if (address.isEmpty()) {
            Log.i("AnalyticsLogger", json);
            return;
        }
        // send returns at once; each call starts its own thread, and any failure there is only
        // logged.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    Log.i("AnalyticsLogger", "sent: " + connection.getResponseCode());
                } finally {
                    // Runs even if writing the body or reading the response throws.
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Catches a malformed address and network errors alike.
                Log.w("AnalyticsLogger", "not sent: " + e);
            }
        }).start();
    }
}
