/*
 * Clears the user session when this broadcast arrives. It does so only if a PIN and credentials
 * are stored and the application is not active. When BuildFlags.isTestDisabled() is true, the
 * broadcast is ignored completely.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarera.iqos.helpers.BuildFlags;
import com.brarera.iqos.helpers.actions.LogoutAction;
import com.brarera.iqos.helpers.log.AppLogger;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.application.IQOSApplication;

public class SilentLogoutBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = SilentLogoutBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BuildFlags.isTestDisabled()) {
            return;
        }

        // Both conditions must hold. With the app in use, or with nothing stored to clear, no
        // logout happens.
        if (AppPreferences.getInstance().hasPinAndCredentials() &&
                !IQOSApplication.isActive()) {
            LogoutAction.clearSession(context);
            AppLogger.logDebug(TAG, "Silent logout");
        }
    }
}
