// Stand-in for Firebase Messaging's FirebaseMessagingService (AAR-only): the app's service that FCM starts with a
// "com.google.firebase.MESSAGING_EVENT" intent; the intent's extras reach onMessageReceived as a RemoteMessage.
// The real service works through its messages on a worker thread; here each is handled where it is started.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public abstract void onMessageReceived(RemoteMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
