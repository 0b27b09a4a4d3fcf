package com.notification;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private void sendToken(String token) {
        Intent intent = new Intent("Revnotify");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        intent.putExtra("token", token);
        intent.putExtra("valueFrom", 1);
        manager.sendBroadcast(intent);
    }

    /**
     * Broadcasts the value of FirebaseInstanceId.getInstance().getToken() as "token" on "Revnotify"; valueFrom 1
     * marks this source, while the type "3" message sends valueFrom 2.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        sendToken(refreshedToken);
    }
}
