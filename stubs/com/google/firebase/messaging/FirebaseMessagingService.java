/* Stand-in for Firebase Cloud Messaging, a push service that no registry serves as a usable jar. A message reaches
 * the service as it does from the push service: an intent (com.google.firebase.MESSAGING_EVENT) whose string extras
 * are the message's data, handed to onMessageReceived. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null)
            for (String key : extras.keySet())
                if (extras.get(key) instanceof String)
                    data.put(key, extras.getString(key));
        onMessageReceived(new RemoteMessage(data));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
