/*
 * Checks login from the landing page against the test server, which has one registered account.
 * Before each test, the setup opens the login screen through the landing page's left button. The
 * tests cover the right password (the PIN setup screen opens and credentials are stored) and a
 * wrong password (the error popup shows and the screen stays). They also cover a refused
 * connection, which must produce exactly one service error popup.
 */
package com.brarera.iqos.main.fragments.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;


import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.device.DeviceJobs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Collections;


/** Job 3: login from the landing page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The rule registers the account the tests log in with, and exposes the server used to refuse
     * connections.
     */
    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");
    private PreSignUpActivity activity;

    @Before
    public void openLogin() throws Exception {
        // preSignUp() is expected to return the activity with the landing page shown, so the left
        // button exists.
        activity = SignedInHost.preSignUp();
        activity.findViewById(R.id.left_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Also checks that the button is disabled with empty fields and enabled once both are filled.
     */
    private void login(String email, String password) {
        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
        activity.findViewById(R.id.loginButton).performClick();
    }

    /**
     * Reads the section of the fragment in the holder; it assumes that fragment is a BaseFragment.
     */
    private String shownScreen() {
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }

    @Test
    public void rightPasswordLeadsToPinSetup() throws Exception {
        login("ann@example.com", "secret");
        // Login runs asynchronously, so await polls the shown section.
        assertTrue(SignedInHost.await(() -> "SETUP_PIN_SCREEN".equals(shownScreen())));
        assertTrue(AppPreferences.getInstance().hasCredentials());
        // A non-null token shows that the server's response was stored.
        assertTrue(AppPreferences.getInstance().getAuthToken() != null);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        login("ann@example.com", "wrong");
        // errorDialog only looks for the service error popup, so this waits for that popup.
        assertTrue(SignedInHost.await(() -> errorDialog() != null));
        AlertDialog dialog = errorDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("wrong user name or password"));
        assertEquals("LOGIN", shownScreen());
        // The button is enabled again, so the user can retry.
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
    }

    /** A sign-in whose POST the backend refuses (the stand-in stopped) shows one service error popup, no second one. */
    @Test
    public void refusedSignInShowsOnlyTheServiceErrorPopup() throws Exception {
        refuseConnections();
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        // Fills the fields and touches the button directly, which skips login()'s checks of the
        // button state.
        SignedInHost.touch(activity.findViewById(R.id.loginButton));
        // Also waits for every request to finish, so a second popup would have had its chance to
        // appear.
        assertTrue(SignedInHost.await(() -> errorDialog() != null && SignedInHost.requestsDone()));
        // Runs any UI work left after the last request before the popups are counted.
        SignedInHost.idle();
        // Exactly one popup, and it is the service error one.
        assertEquals(Collections.singletonList("SERVICE_ERROR_POPUP"), DeviceJobs.popups(activity));
        assertEquals("LOGIN", shownScreen());
    }

    /**
     * The stand-in stopped, and the connections the JVM keeps alive to it (at most
     * http.maxConnections, 5) used up, so the app's next request opens a connection, which is refused.
     */
    private void refuseConnections() {
        backend.server.stop();
        for (int i = 0; i < 5; i++) {
            try {
                // The result is ignored; these calls only use up the kept connections.
                SignedInHost.call("GET", "consumer/version", "", null);
            } catch (IOException refused) {
                // expected: the stand-in is gone
            }
        }
    }

    private AlertDialog errorDialog() {
        // Scans every fragment for a dialog fragment whose KEY argument marks the service error
        // popup.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog
                    && "SERVICE_ERROR_POPUP".equals(f.getArguments().getString("KEY"))) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        // Null until the popup is shown, which is what the await loops poll for.
        return null;
    }
}
