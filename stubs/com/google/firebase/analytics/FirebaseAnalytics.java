/*
 * Events only go to the log, with a copy of the user properties, and getInstance ignores its
 * context; Firebase sends events to its servers.
 */
package com.google.firebase.analytics;

// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): no
// analytics server can be reached, so events and user properties are kept for the process and
// written to the log.

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "Event " + name + " " + params + " user " + userPropertiesSnapshot());
    }

    /** A null value clears the property. */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
    }

    private Map<String, String> userPropertiesSnapshot() {
        synchronized (userProperties) {
            return new HashMap<>(userProperties);
        }
    }
}
