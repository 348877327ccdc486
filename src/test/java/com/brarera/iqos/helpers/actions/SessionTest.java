/*
 * Session timing and teardown are exercised through the AppPreferences singleton. setUp stores
 * credentials and a PIN. Each test then does one of three things: rewrites the stored background
 * timestamp and rebuilds the preferences instance, broadcasts ACTION_NOT_AUTHORISED under a given
 * active flag, or runs the push-token round trip against a backend started for that test.
 * Asynchronous steps are awaited by idling the main looper inside bounded polling loops.
 */
package com.brarera.iqos.helpers.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.application.IQOSApplication;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.brarera.iqos.main.activities.main.SignedInHost;

import backend.BackendServer;
import keystore.StandInKeyStore;


/**
 * Session: the PIN is asked for after the configured minutes; a refused session while away clears
 * it; the push token is registered while signed in and revoked on logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Application app;

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        // The key store is installed before anything is encrypted, so the credentials saved below
        // go through it.
        StandInKeyStore.install();
        // The encrypted store is reset so values written by an earlier test do not show through.
        EncryptedDataManager.getInstance().reset();
        AppPreferences.getInstance().saveLoginCredentials("ann@example.com", "secret");
        // The second test's hasPinAndCredentials check needs both the credentials and this PIN
        // present.
        AppPreferences.getInstance().setPin("1234");
    }

    @Test
    public void pinIsDueAfterTheConfiguredMinutes() {
        // The interval is bracketed from both sides: 4 minutes ago gives false and 6 minutes ago
        // gives true, so the exact boundary is not pinned.
        assertFalse(restartedMinutesAfterLeaving(4));
        assertTrue(restartedMinutesAfterLeaving(6)); // ENTER_PIN_TIME_INTERVAL is 5
    }

    /** The app went to the background (the time it keeps then) and its process starts again. */
    private boolean restartedMinutesAfterLeaving(int minutes) {
        // last_ts is written straight into the preferences file with commit, which is synchronous,
        // so it is on disk before the instance is rebuilt. The long literal keeps the product
        // long, so 6 minutes is 360000 ms.
        app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong("last_ts", System.currentTimeMillis() - minutes * 60000L).commit();
        // Release then reset, so the next getInstance reads last_ts from the file rather than a
        // value held in memory.
        AppPreferences.getInstance().release();
        AppPreferences.getInstance().reset();
        return AppPreferences.getInstance().isTimeoutExpired();
    }

    @Test
    public void notAuthorisedWhileAwayClearsTheSessionButNotWhileActive() {
        // While active, the broadcast must leave the PIN and credentials in place.
        IQOSApplication.setActive(true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_NOT_AUTHORISED"));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().hasPinAndCredentials());

        IQOSApplication.setActive(false);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ACTION_NOT_AUTHORISED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance().hasPinAndCredentials());
    }

    @Test
    public void pushTokenIsRegisteredWithTheBackendAndRevokedOnLogout() throws Exception {
        // The backend is started with the same credentials setUp saved, and it is stopped in
        // finally so a failed assertion does not leave it running.
        BackendServer server = SignedInHost.startBackend("ann@example.com", "secret");
        try {
            pushTokenRegisteredAndRevoked();
        } finally {
            server.stop();
        }
    }

    private void pushTokenRegisteredAndRevoked() throws Exception {
        // The token is captured before logout so the loop at the end can tell when it has changed.
        String token = FirebaseInstanceId.getInstance().getToken();
        com.brarera.iqos.main.services.RrpFirebaseInstanceIdService.sendTokenToServer(app);
        // Registration finishes asynchronously. The loop polls up to 100 times at 50 ms (about 5
        // s), idling the main looper each round so posted callbacks run.
        for (int i = 0; i < 100 && !AppPreferences.getInstance().isDeviceRegistered(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppPreferences.getInstance().isDeviceRegistered());

        // logOut clears the registered flag at once, which is asserted without waiting, and starts
        // DeleteFcmTokenService through the application.
        LogoutAction.logOut(app);
        assertFalse(AppPreferences.getInstance().isDeviceRegistered());
        Intent delete;
        // Started services are drained until DeleteFcmTokenService appears. Other services, and
        // intents without a component, are skipped; null means the queue ran out.
        do {
            delete = shadowOf(app).getNextStartedService();
        } while (delete != null && (delete.getComponent() == null
                || !com.brarera.iqos.main.services.DeleteFcmTokenService.class.getName().equals(delete.getComponent().getClassName())));
        assertNotNull(delete);
        // Robolectric does not run a started service by itself, so the intent service is built and
        // its command is run here.
        Robolectric.buildIntentService(com.brarera.iqos.main.services.DeleteFcmTokenService.class, delete).create().startCommand(0, 1);
        // Deletion finishes off this thread, so the loop waits up to about 2 s (100 × 20 ms) for
        // getToken to return a different value.
        for (int i = 0; i < 100 && token.equals(FirebaseInstanceId.getInstance().getToken()); i++) {
            Thread.sleep(20);
        }
        assertNotEquals(token, FirebaseInstanceId.getInstance().getToken());
    }
}
