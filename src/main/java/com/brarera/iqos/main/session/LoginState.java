/*
 * A static helper that turns the signed-in flag into a single AppPreferences call, which either
 * stores or clears the PIN session time.
 */
package com.brarera.iqos.main.session;

import android.content.Context;

import com.brarera.iqos.helpers.preferences.AppPreferences;

/**
 * Session state at sign-in and sign-out. A sign-in starts the PIN session now, so the main screen
 * opened right after login does not ask for the PIN at once (AppPreferences.isTimeoutExpired
 * reports an unmarked session as expired); a sign-out clears the session time.
 */
public final class LoginState {

    /**
     * Private, so the class cannot be instantiated and is used only through its static method.
     */
    private LoginState() {
    }

    /**
     * The context argument is never read; both branches go through the AppPreferences singleton.
     */
    public static void set(Context context, boolean loggedIn) {
        if (loggedIn) {
            AppPreferences.getInstance().markTimestampNow();
        } else {
            AppPreferences.getInstance().resetLastTimestamp();
        }
    }
}
