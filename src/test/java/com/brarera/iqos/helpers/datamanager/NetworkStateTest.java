/*
 * Each test starts a backend, signs in through SignedInHost, and drives connectivity with system
 * broadcasts and the main looper's virtual clock. A no-connectivity broadcast is held back for
 * three seconds before NetworkStateHelper reports offline and a dialog appears. A broadcast with
 * connectivity then brings the app back online.
 */
package com.brarera.iqos.helpers.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/** Network lost for three seconds shows the connection-lost popup; the connection back makes the app online. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = SignedInHost.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void lostConnectionShowsPopupAfterThreeSecondsAndBackIsOnline() {
        GlobalActivity activity = SignedInHost.signIn();
        // The latest dialog before the change is kept, so the test can tell whether a new one
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();

        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // 2 s of looper time is still within the three-second delay, so the app stays online and
        // no new dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(NetworkStateHelper.isOnline());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Another 2 s, 4 s in total, passes the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(NetworkStateHelper.isOnline());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotEquals(before, popup);
        // The popup must be an AlertDialog, otherwise this cast fails.
        assertEquals("No connection", shadowOf((AlertDialog) popup).getTitle().toString());

        activity.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        // SignedInHost.idle lets the reconnect handling run before the check.
        SignedInHost.idle();
        assertTrue(NetworkStateHelper.isOnline());
    }
}
