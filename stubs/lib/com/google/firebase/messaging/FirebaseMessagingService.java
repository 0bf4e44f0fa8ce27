/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which
 * no registry serves for this support-library code. Nothing delivers pushes on its own: a test
 * calls onNewToken or onMessageReceived on the service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent aIntent) {
        return null;
    }

    public void onNewToken(String aToken) {
    }

    public void onMessageReceived(RemoteMessage aRemoteMessage) {
    }
}
