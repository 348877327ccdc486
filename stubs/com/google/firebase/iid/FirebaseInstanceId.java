package com.google.firebase.iid;

// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served here): the
// push token is made once per install, kept in the app's private preferences, and a new one is
// announced to the app's FirebaseInstanceIdService (action com.google.firebase.INSTANCE_ID_EVENT),
// as Firebase does when a token is issued.

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(currentApplication());
        }
        return instance;
    }

    /** The install's token, made on first use (and after deleteInstanceId). */
    public synchronized String getToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // Unlike Firebase, which gets the token from its servers and may return null until
            // then, this stub makes one locally and returns it at once.
            token = UUID.randomUUID().toString().replace("-", "") + ":" + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString(KEY_TOKEN, token).commit();
            context.startService(new Intent(ACTION_TOKEN_REFRESH).setPackage(context.getPackageName()));
        }
        return token;
    }

    /** Drops the install's identity; the next getToken makes a new token. */
    public synchronized void deleteInstanceId() throws IOException {
        // Only the stored token is removed; Firebase's call also contacts its servers and blocks.
        if (!context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).commit()) {
            throw new IOException("Instance ID could not be deleted");
        }
    }

    // Firebase takes the application context from its init provider; the stand-in asks the
    // running ActivityThread for it.
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to keep the instance ID in", e);
        }
    }
}
