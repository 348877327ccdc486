/*
 * Runs the start through Start.launch against a backend started fresh for each test. A new user
 * must end in PreSignUpActivity showing only SOFT_GATE_DATE_PICKER, with the texts Welcome and
 * Continue. A user registered on the server and signed in with a PIN must end in GlobalActivity
 * with ENTER_PIN_SCREEN among the visible screens.
 */
package com.brarera.iqos.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The program's start: the splash screen routes a new user to the age gate, a signed-in one to the PIN. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void newUserReachesTheAgeGate() throws Exception {
        Activity activity = Start.launch();
        assertEquals(PreSignUpActivity.class, activity.getClass());
        // Comparing the whole list as a string means exactly one visible screen.
        assertEquals("[SOFT_GATE_DATE_PICKER]", Start.screens(activity).toString());
        // its configured texts (copytext of the section's keys)
        assertTrue(Start.texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("Welcome", "Continue")));
    }

    @Test
    public void signedInUserReachesThePinScreen() throws Exception {
        // The user is registered on the server before signIn sets up the same user locally.
        server.registerUser("ann@example.com", "secret");
        Start.signIn("ann@example.com", "secret", "1234");
        Activity activity = Start.launch();
        assertEquals(GlobalActivity.class, activity.getClass());
        // The screen list doubles as the failure message.
        assertTrue(Start.screens(activity).toString(), Start.screens(activity).contains("ENTER_PIN_SCREEN"));
    }
}
