/*
 * Handles incoming Firebase data messages. Each message's "type" picks a plain or image
 * notification, an offer hand-off, or a token broadcast, and an optional expiry date gates most
 * types. onMessageReceived fills shared instance fields (title, description, imageUrl, campaignId,
 * deviceId, notificationId) and then calls showNotification, which reads them, so the order of
 * assignments matters. For every non-null type except "3", a first showNotification call with
 * ackPending set only starts AckTask, which POSTs the campaign and device ids to a configured
 * address. A later call shows the notification. Image notifications download off the main thread
 * in ImageLoadTask and fall back to a plain one.
 */
package com.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renverex.nwp.offers.OfferController;
import com.ralvalor.swalekh.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These message fields live on the instance instead of being passed along. onMessageReceived
     * writes them and showNotification and the show methods read them, so each must be set before
     * showNotification runs. imageUrl keeps its value from an earlier message unless the current
     * type overwrites it, which is why case "5" sets it to null.
     */
    private String campaignId;
    private String title;
    private String description;
    private String imageUrl;
    private SharedPreferences preferences;
    private String type;
    private String expireDate;
    private String action;
    private int notificationId = 0;
    /**
     * Makes the next showNotification call send the acknowledgement instead of displaying
     * anything. That call resets the flag, so the call after it displays.
     */
    private boolean ackPending = false;
    private String deviceId;


    /**
     * Posts the acknowledgement off the main thread. The ids are copied into the task when it is
     * built, so a later message that changes the outer fields does not alter a queued request.
     */
    private class AckTask extends AsyncTask<Void, Void, Void> {

        private String campaignId;
        private String deviceId;


        public AckTask(String campaignId, String deviceId) {
            this.campaignId = campaignId;
            this.deviceId = deviceId;
        }

        /**
         * Builds a JSON body with campaign_id and device_id and POSTs it, with 5 second connect
         * and read timeouts. putOpt leaves out a key whose value is null, so a message without
         * campaign_id sends only device_id. preferences is the outer field, which
         * onMessageReceived assigns before any task is started. Failures are printed and
         * swallowed. Success is only logged, and only when the server answers 200 with the message
         * OK.
         */
        protected Void sendAck(Void... urls) {

            HttpURLConnection urlConnection = null;
            try {
                // the acknowledgement goes to the address of a setting (a server on this machine in a run)
                String address = preferences.getString("push_ack_address", "");
                // An empty setting means no request is made at all.
                if (address.isEmpty()) return null;
                URL url = new URL(address);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                OutputStream os = urlConnection.getOutputStream();
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("campaign_id", campaignId);
                jsonObject.putOpt("device_id", deviceId);
                try {
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } finally {
                    os.close();
                }

                int serverCode = urlConnection.getResponseCode();
                String serverResponseMessage = urlConnection.getResponseMessage();
                Log.d("Acknowledge API", serverCode == 200 && serverResponseMessage.equalsIgnoreCase("OK") ? "Successfully logged!" : "Unable to log!");

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success or failure alike. The connection stays null if the URL could
                // not be parsed or opened, hence the check.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected Void doInBackground(Void... urls) {

            return sendAck(urls);
        }
    }

    /**
     * Decodes a drawable or mipmap resource. defaultBitmap is returned only when decoding throws.
     * Used for the large icon, with the downloaded picture as the fallback.
     */
    private Bitmap loadResourceBitmap(int resourceId, Bitmap defaultBitmap) {
        Bitmap bitmap;
        try {
            bitmap = (Bitmap) BitmapFactory.decodeResource(getResources(), resourceId);
        } catch (Exception e) {
            bitmap = defaultBitmap;
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * onMessageReceived calls this twice for each shown message: first with null while ackPending
     * is set, which only starts AckTask, then with the tap intent. On a display call, a non-blank
     * imageUrl takes the download path and a blank one (" " counts) posts a text-only notification
     * at once.
     */
    private void showNotification(PendingIntent pendingIntent) {

        if (ackPending) {
            ackPending = false;
            new AckTask(campaignId, deviceId).execute();
            return;
        }
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            showImageNotification(title, description, imageUrl, pendingIntent);
        } else {
            showSimpleNotification(title, description, pendingIntent);
        }

    }

    /** The channel that Android 8 and later show notifications in. */
    private String notificationChannel() {
        // Creating a channel whose id already exists leaves the existing one in place, so this can
        // run before every notification.
        if (Build.VERSION.SDK_INT >= 26)
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("swalekh", "Swalekh", NotificationManager.IMPORTANCE_DEFAULT));
        return "swalekh";
    }

    /**
     * Posts a text-only notification under the current notificationId, dismissed when tapped. With
     * a null pendingIntent, tapping opens nothing. ImageLoadTask also falls back to this when no
     * picture is available.
     */
    private void showSimpleNotification(String title, String description, PendingIntent pendingIntent) {

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new NotificationCompat.Builder(this, notificationChannel())
                .setSmallIcon(R.drawable.ic_stat_notifi)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Downloads the picture in doInBackground and posts a big-picture notification in
     * onPostExecute, which runs on the main thread. notificationId is copied from the outer field
     * when the task is created, so a message arriving during the download does not change the id
     * this notification is posted under.
     */
    private class ImageLoadTask extends AsyncTask<String, String, Bitmap> {

        String title;
        String description;
        String imageUrl;
        PendingIntent contentIntent;
        Context context;
        int notificationId = MyFirebaseMessagingService.this.notificationId;

        ImageLoadTask(String title, String descrption, String imageUrl, PendingIntent contentIntent, MyFirebaseMessagingService context) {
            this.description = descrption;
            this.title = title;
            this.imageUrl = imageUrl;
            this.contentIntent = contentIntent;
            this.context = context;
        }

        /**
         * Scales both sides by the same factor so the result fits inside maxWidth x maxHeight. For
         * a 2048x1720 picture, scale = min(1024/2048, 860/1720) = 0.5, giving 1024x860. Taking the
         * smaller ratio keeps either side from exceeding its limit.
         */
        Bitmap scaleBitmap(Bitmap b, int maxWidth, int maxHeight) {
            int width = b.getWidth();
            int height = b.getHeight();
            Matrix m = new Matrix();

            float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
            m.postScale(scale, scale);
            return Bitmap.createBitmap(b, 0, 0, width, height, m, false);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(imageUrl);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.setConnectTimeout(50000);
                connection.setReadTimeout(50000);
                connection.setInstanceFollowRedirects(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }

                // Large decoded pictures are shrunk. A 2048x1720 image at the default 4 bytes per
                // pixel is 14090240 bytes, which is over the limit, so it becomes 1024x860.
                if (bitmap != null && bitmap.getByteCount() > 3754640) {
                    bitmap = scaleBitmap(bitmap, 1024, 860);
                }

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                try {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(bitmap);
                    // The launcher icon is the large icon, with the downloaded picture used if
                    // that resource fails to decode. PRIORITY_MAX takes effect before Android 8;
                    // from Android 8 on, the channel sets importance.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(context, notificationChannel())
                                    .setSmallIcon(R.drawable.ic_stat_notifi)
                                    .setContentTitle(title)
                                    .setContentText(description)
                                    .setAutoCancel(true)
                                    .setPriority(Notification.PRIORITY_MAX)
                                    .setContentIntent(this.contentIntent)
                                    .setLargeIcon(loadResourceBitmap(R.mipmap.ic_launcher, bitmap))
                                    .setStyle(bigPictureStyle);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showSimpleNotification(this.title, this.description, this.contentIntent);
            }
        }
    }

    /**
     * Returns at once. The notification is posted later, or not at all if the task's build step
     * throws.
     */
    private void showImageNotification(String title, String description, String imageUrl, PendingIntent pendingIntent) {
        new ImageLoadTask(title, description, imageUrl, pendingIntent, this).execute();
    }

    // True when the given version code is above 24
    private boolean isVersionAbove(String targetVer) {
        // A non-numeric versionCode throws NumberFormatException, which reaches the catch in
        // onMessageReceived and drops the message. For example, "25" passes and "24" fails.
        int targetVersionCode = Integer.parseInt(targetVer);
        return targetVersionCode > 24;
    }

    /**
     * A blank or missing expiry never expires, and an unparseable date is also treated as live.
     * Otherwise the date must be more than 2 seconds ahead: an expiry 1500 ms from now gives diff
     * 1500 and returns false. The pattern is day-month-year on a 24-hour clock, read in the
     * device's default time zone.
     */
    private boolean isNotExpired(String expireDate) {
        if (expireDate == null || expireDate.trim().length() == 0) {
            return true;
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date = null;
            date = formatter.parse(expireDate);
            long millis = date.getTime();
            long diff = millis - System.currentTimeMillis();
            return diff > 2000;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Handles one message using keys from the map returned by remoteMessage.getData(). A null type skips
     * everything, and an unknown type only sends the acknowledgement.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Random random = new Random();
        // Assigned first because AckTask and the click-URL code both read it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // nextInt(8999) yields 0 to 8998, so ids run from 1000 to 9998. Distinct ids let several
        // notifications stay visible instead of replacing one another.
        notificationId = random.nextInt(9999 - 1000) + 1000;
        // Read for every message but used only by type "3".
        String token = FirebaseInstanceId.getInstance().getToken();

        type = remoteMessage.getData().get("type");
        expireDate = remoteMessage.getData().get("expiredate");

        // Every non-null type other than "3", unknown ones included, is acknowledged before the
        // switch. These assignments must come before showNotification, which with ackPending set
        // hands them to AckTask and returns. campaignId is set only here, so the click URLs of
        // types "5" and "2" rely on this step.
        if (type != null && !type.trim().equals("3")) {
            ackPending = true;
            campaignId = remoteMessage.getData().get("campaign_id");
            // Without a stored key_device_id, "NA" plus the current time in milliseconds is used.
            // Separate reads in one message can therefore give different ids.
            deviceId = preferences.getString("key_device_id", "NA" + System.currentTimeMillis());
            showNotification(null);
        }

        try {

            if (type != null) {

                switch (type) {


                    // Link-only notification: no picture, and tapping opens the tracked click URL.
                    // imageUrl is cleared so a picture from an earlier message is not reused.
                    case "5": {
                        if (!isNotExpired(expireDate)) break;

                        imageUrl = null;
                        title = remoteMessage.getData().get("title");
                        description = remoteMessage.getData().get("description");
                        action = remoteMessage.getData().get("action");
                        String deviceId = preferences.getString("key_device_id", "NA" + System.currentTimeMillis());
                        // Click URL = ad_click_address + campaignId + "/" + deviceId + "/" +
                        // encoded action. With campaignId c1, deviceId d9 and action "a b/c", the
                        // tail is "c1/d9/a+b%2Fc". A null action makes URLEncoder throw
                        // NullPointerException, which only the outer catch handles, so no
                        // notification is posted.
                        String url = preferences.getString("ad_click_address", "http://localhost:8080/ad-click/") + campaignId + "/" + deviceId + "/";
                        // If UTF-8 encoding were unsupported, the raw action would be opened
                        // instead of the tracked URL.
                        String encodedUrl = action;

                        try {
                            encodedUrl = url + URLEncoder.encode(action, "UTF-8");
                            Log.e("MyFirebaseMessagingServ", "onClick: encodedUrl= " + encodedUrl);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(encodedUrl));
                        // Request code 0; the URL sits in the Intent data, so messages with different URLs still get
                        // distinct PendingIntents, immutable as Android 12 and later require.
                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        showNotification(pendingIntent);

                        break;

                    }

                    // Plain or image notification with no tap action, since showNotification gets
                    // null.
                    case "1": {

                        if (isNotExpired(expireDate)) {
                            title = remoteMessage.getData().get("title");
                            description = remoteMessage.getData().get("description");
                            imageUrl = remoteMessage.getData().get("image");

                            showNotification(null);
                        }

                        break;
                    }

                    // Sets DeviceInfoAPI and broadcasts the current token on "Revnotify" with
                    // valueFrom 2. This is the same action and token extra that the token-refresh
                    // service sends. No acknowledgement is sent for this type.
                    case "3": {
                        Intent intent = new Intent("Revnotify");
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                        intent.putExtra("token", token);
                        intent.putExtra("valueFrom", 2);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("DeviceInfoAPI", true);
                        editor.apply();
                        manager.sendBroadcast(intent);
                        break;
                    }


                    // Like "5", but it takes an optional picture and applies a version gate before
                    // showing.
                    case "2": {

                        if (isNotExpired(expireDate)) {

                            title = remoteMessage.getData().get("title");
                            description = remoteMessage.getData().get("description");
                            imageUrl = remoteMessage.getData().get("image");
                            action = remoteMessage.getData().get("action");

                            String deviceId = preferences.getString("key_device_id", "NA" + System.currentTimeMillis());
                            String url = preferences.getString("ad_click_address", "http://localhost:8080/ad-click/") + campaignId + "/" + deviceId + "/";
                            String encodedUrl = action;

                            try {
                                encodedUrl = url + URLEncoder.encode(action, "UTF-8");
                                Log.e("MyFirebaseMessagingServ", "onClick: encodedUrl= " + encodedUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(encodedUrl));
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                            String minVer = remoteMessage.getData().get("versionCode");
                            String minverName = remoteMessage.getData().get("versionName");

                            // This break leaves the switch, so the notification is dropped. A
                            // missing versionCode skips the gate entirely.
                            if (minVer != null && !isVersionAbove(minVer)) break;

                            showNotification(pendingIntent);
                        }

                        break;
                    }


                    // Hands the offer fields to OfferController instead of showing a notification
                    // here. It then sets display_offer_badge and newOffer and broadcasts
                    // com.notification.offer_avail for local listeners.
                    case "4": {
                        if (isNotExpired(expireDate)) {
                            Map<String, String> bodyData = remoteMessage.getData();
                            String cpgId = bodyData.get("campaign_id");
                            String img = bodyData.get("image");
                            String actionUrl = bodyData.get("action");
                            String textDesc = bodyData.get("description");
                            String textTitle = bodyData.get("title");
                            String exDate = bodyData.get("expiredate");
                            String pwpId = bodyData.get("company_name"); // a.k.a company name
                            String pwpLogo = bodyData.get("logo"); // a.k.a company logo

                            String templateString = bodyData.get("template");
                            // A missing or non-numeric template throws here, before the controller
                            // call, so the outer catch drops the whole offer.
                            int template = Integer.parseInt(templateString);

                            OfferController.getInstance()
                                    .onOfferNotification(cpgId, img, actionUrl, exDate, textTitle, textDesc, pwpId, pwpLogo, template);

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("display_offer_badge", true);
                            editor.apply();

                            preferences.edit().putBoolean("newOffer", true).apply();

                            Intent offerAvlIntent = new Intent("com.notification.offer_avail");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(offerAvlIntent);
                        }

                        break;
                    }


                }
            }


        } catch (Exception e) {

            // Any exception inside the switch is printed and swallowed. The acknowledgement was
            // started before the try, so it is not affected.
            e.printStackTrace();
        }
    }
}
