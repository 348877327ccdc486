package com.google.firebase.messaging;

// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (com.google.firebase:
// firebase-messaging, not used here): a message is delivered the way FCM hands it to an app, as an
// intent with action com.google.firebase.MESSAGING_EVENT whose extras are the data payload, e.g.
// context.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(pkg)
// .putExtra("SendTS", ...)); onMessageReceived then runs off the main thread.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called on a worker thread for each message received. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // Any other action is dropped here, including the token refresh that FCM's service passes
        // to onNewToken, a method this stub does not have.
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = new RemoteMessage(intent.getExtras());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        }, "FirebaseMessagingService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
