/*
 * Always reports success on the main thread without installing anything, unlike Play services'
 * installer, which can call onProviderInstallFailed.
 */
package com.google.android.gms.security;

// Stand-in for Play services' ProviderInstaller (com.google.android.gms:play-services-basement,
// not served here): without Play services there is no newer security provider to install, so the
// platform's provider stays and the listener hears on the main thread that it is in place.

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, final ProviderInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onProviderInstalled();
            }
        });
    }
}
