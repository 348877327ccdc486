/*
 * Sets both the latest and the critical version on the backend above the app's version, launches
 * the splash screen and expects the update popup. Touching the popup's negative button must start
 * an ACTION_VIEW intent for the download of the new version on the backend. The backend is started
 * before and stopped after each test.
 */
package com.brarera.iqos.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The version check at start: below the backend's critical version, the update popup's OK opens the download link. */
@RunWith(RobolectricTestRunner.class)
public class CriticalUpdateTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // the app is 1.137.0
        System.setProperty("backend.appVersion", "1.138.0");
        // With the critical version equal to the latest, the app is below both, so the popup takes
        // the critical path.
        System.setProperty("backend.criticalVersion", "1.138.0");
        server = SignedInHost.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void okOpensTheDownloadLink() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(SignedInHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", shadowOf(popup).getTitle().toString());

        // The intent is read right after the touch without polling, so the download must be opened
        // within the click itself.
        SignedInHost.touch(popup.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The expected address is built from DEFAULT_PORT and ends with the new version, 1.138.0.
        assertEquals("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/files/app/Android/1.138.0", opened.getDataString());
    }
}
