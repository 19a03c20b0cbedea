// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService: the
// Service that Firebase hands each push message and each new registration token to. There is no
// Firebase here: the host playing it (the example or a test) makes the app's service, found by its
// com.google.firebase.MESSAGING_EVENT intent filter, and calls these methods.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
