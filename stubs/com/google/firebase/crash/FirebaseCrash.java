/*
 * Only logs the report, unlike Firebase, which uploads it.
 */
package com.google.firebase.crash;

// Stand-in for Firebase Crash Reporting (com.google.firebase:firebase-crash, not served here): no
// report server can be reached, so reported exceptions go to the log.

import android.util.Log;

public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "Non-fatal exception reported", throwable);
    }
}
