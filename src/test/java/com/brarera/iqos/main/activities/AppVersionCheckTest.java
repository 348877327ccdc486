/*
 * Starts the backend with a newer app version than the app's own, then launches
 * SplashScreenActivity. It expects an update AlertDialog to show while no activity has been
 * started yet. Pressing the dialog's negative button must let the start go on to
 * PreSignUpActivity. The property is set before the backend starts, and the server is stopped
 * after each test.
 */
package com.brarera.iqos.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The version check at start: a newer version on the backend shows the update popup; declining it goes on with the start. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // No critical version is set, unlike in CriticalUpdateTest, so this popup can be declined.
        System.setProperty("backend.appVersion", "1.138.0"); // the app is 1.137.0
        server = SignedInHost.startBackend();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newerVersionShowsUpdatePopupAndDecliningStartsTheApp() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(SignedInHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update available", shadowOf(popup).getTitle().toString());
        assertEquals("Version 1.138.0 is available", shadowOf(popup).getMessage().toString());
        // While the popup is open the start is held; nothing has been started yet.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A one-element array lets the lambda keep the intent it polls. getNextStartedActivity
        // removes the intent it returns, so the found intent must be stored when first seen.
        Intent[] next = new Intent[1];
        assertTrue(SignedInHost.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(next[0].getComponent());
        assertEquals(PreSignUpActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
