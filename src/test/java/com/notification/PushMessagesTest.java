/*
 * Starts MyFirebaseMessagingService with intents whose string extras describe a push message, then
 * reads what the shadow NotificationManager posted, what LocalBroadcastManager delivered and what
 * the service wrote to the dictionary database. The "type" extra picks the handling: 1 is a text
 * notice, 2 and 5 are ads, 3 asks for device details, and 4 is an offer.
 * MyFirebaseInstanceIDService is started once as well, to show that a token refresh broadcasts
 * too. Robolectric gives each test a fresh application, so notifications and broadcasts from one
 * test are not seen in another.
 */
package com.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dictionary.DictionaryDbHelper;
import app.storage.DatabaseLocation;
import com.google.firebase.iid.FirebaseInstanceId;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Push messages, handed to the services as the push service (a stand-in here) delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The arguments come in key, value pairs, so deliver("type", "3") sets the extra type to "3";
     * an odd count throws on the last key.
     */
    private static void deliver(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        // The service is created and started with the message intent; idling the main looper
        // afterwards runs whatever it posted to that thread.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> posted() {
        // Holds every notification posted so far in this test, in no order the test relies on.
        return Shadows.shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The posted notification of this title (their ids are random, so their order is not kept). */
    private Notification titled(String title) {
        for (Notification notification : posted())
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE)))
                return notification;
        // No notification has this title, which fails the test.
        throw new AssertionError("no notification " + title);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver must be registered before the message is delivered, since a broadcast sent
        // earlier is not replayed; the returned list fills as broadcasts arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void aTextMessageIsPostedAndAnExpiredOneIsNot() {
        deliver("type", "1", "campaign_id", "c1", "title", "Diwali", "description", "Greetings in Hindi");
        // An expiry date already past keeps this message from being posted; dates are
        // day-month-year with a time.
        deliver("type", "1", "campaign_id", "c2", "title", "Old", "description", "gone", "expiredate", "01-01-2020 10:00:00");
        assertEquals(1, posted().size());
        assertEquals("Diwali", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Greetings in Hindi", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anAdOpensItsClickAddressUnlessTheAppIsTooOld() {
        deliver("type", "2", "campaign_id", "c7", "title", "Sale", "description", "Half price", "action", "https://shop.example/a b");
        // A versionCode extra of 24 makes the service skip this ad, so it is never posted.
        deliver("type", "2", "campaign_id", "c8", "title", "Old app", "description", "skip", "action", "x", "versionCode", "24");
        // A type 5 ad is posted even with an image extra.
        deliver("type", "5", "campaign_id", "c9", "title", "Text ad", "description", "no picture", "action", "y", "image", "http://img");
        // Only the c7 and c9 ads are posted; c8 was skipped.
        assertEquals(2, posted().size());
        Intent click = Shadows.shadowOf(titled("Sale").contentIntent).getSavedIntent();
        // The click opens the ad-click tracking path with the campaign id, then "NA" followed by
        // digits, then the target address encoded as one path segment.
        assertTrue(click.getDataString(), click.getDataString().startsWith("http://localhost:8080/ad-click/c7/NA"));
        // In that segment ":" and "/" become percent codes and the space becomes "+".
        assertTrue(click.getDataString().endsWith("/https%3A%2F%2Fshop.example%2Fa+b"));
        // A target with no characters to encode, such as "y", stays as it is.
        assertTrue(Shadows.shadowOf(titled("Text ad").contentIntent).getSavedIntent().getDataString().matches("http://localhost:8080/ad-click/c9/NA\\d+/y"));
    }

    @Test
    public void aDeviceInfoRequestAndATokenRefreshBroadcastTheToken() {
        List<Intent> sent = broadcasts("Revnotify");
        // A type 3 message broadcasts the token with valueFrom 2, and the token refresh below
        // sends a second broadcast with valueFrom 1, in that order.
        deliver("type", "3");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(2, sent.size());
        assertEquals(token, sent.get(0).getStringExtra("token"));
        assertEquals(2, sent.get(0).getIntExtra("valueFrom", 0));
        assertEquals(token, sent.get(1).getStringExtra("token"));
        assertEquals(1, sent.get(1).getIntExtra("valueFrom", 0));
        // Neither path posts a notification.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void anOfferIsStoredAndAnnounced() throws Exception {
        // Creates the dictionary database at DatabaseLocation.path so the offer table exists
        // before the offer is stored.
        new DictionaryDbHelper(context, 4).initialize();
        List<Intent> announced = broadcasts("com.notification.offer_avail");
        deliver("type", "4", "campaign_id", "o1", "title", "Tea", "description", "Two for one", "image", "http://img",
                "action", "http://shop", "expiredate", "31-12-2099 23:59:59", "company_name", "Chai Co", "logo", "http://logo",
                "template", "2");
        // The offer is announced once on its own action.
        assertEquals(1, announced.size());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DatabaseLocation.path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor offer = db.rawQuery("SELECT title, company_name, template, is_ad_viewed FROM ad_table WHERE campaign_id = ?",
                new String[] {"o1"})) {
            assertTrue(offer.moveToFirst());
            assertEquals("Tea", offer.getString(0));
            assertEquals("Chai Co", offer.getString(1));
            // The template extra is stored as an integer.
            assertEquals(2, offer.getInt(2));
            // A new offer is stored as not yet viewed.
            assertEquals(0, offer.getInt(3));
        } finally {
            // The read-only handle is closed even when an assertion fails.
            db.close();
        }
    }
}
