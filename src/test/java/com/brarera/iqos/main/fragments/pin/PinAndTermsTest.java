/*
 * Runs the first sign-in on PreSignUpActivity against a backend account that the SignedInHost rule
 * creates. setUp logs in through the form and waits for SETUP_PIN_SCREEN. Tests then type PINs
 * into whichever fragment currently holds R.id.holder and answer the terms popups. The PIN is
 * stored only after the confirm step matches the entry step. Accepting the terms starts
 * GlobalActivity, while cancelling them clears the PIN and credentials and returns to LOGIN.
 */
package com.brarera.iqos.main.fragments.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM04624.R;


import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/**
 * Jobs 6 and 7: after signing in, the PIN is set up and confirmed, then the terms are accepted;
 * cancelling the terms instead signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class PinAndTermsTest {

    /**
     * Creates the account that the login form below signs in with, so the email and password typed
     * there must match these.
     */
    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");
    private PreSignUpActivity activity;

    @Before
    public void signIn() throws Exception {
        // a normal permission, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        activity = SignedInHost.preSignUp();
        activity.navigate("LOGIN", null);
        // Lets the LOGIN fragment attach before its fields are looked up.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.loginButton).performClick();
        // Polled because the login goes through the backend before the PIN setup opens.
        assertTrue(SignedInHost.await(() -> "SETUP_PIN_SCREEN".equals(SignedInHost.shownScreen(activity))));
    }

    private void enterPin(String pin) {
        // the confirm step lies over the entry step: the pad of the top one, touched
        SignedInHost.touchPin(activity.getFragmentManager().findFragmentById(R.id.holder).getView(), pin);
        ShadowLooper.idleMainLooper();
    }


    @Test
    public void pinIsConfirmedThenTermsAreAccepted() throws Exception {
        enterPin("1234");
        // a different PIN on the confirm step is refused
        enterPin("4321");
        // A mismatch stores no PIN. The following "1234" is compared with the first entry and
        // accepted.
        assertFalse(AppPreferences.getInstance().hasPin());
        enterPin("1234");
        assertTrue(SignedInHost.await(() -> "TERMS&COND".equals(SignedInHost.shownScreen(activity))));
        assertTrue(AppPreferences.getInstance().hasPin());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.agree_button).performClick();
        ShadowLooper.idleMainLooper();
        // popup finds the dialog by its name, and its positive button confirms the acceptance.
        SignedInHost.popup(activity, "TERMS_ACCEPT_POPUP").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the acceptance reached the backend, and home opens once the user's data is in
        assertTrue(SignedInHost.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertFalse(AppPreferences.getInstance().isTermsNotAccepted());
        assertEquals(GlobalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheTermsSignsOut() throws Exception {
        enterPin("1234");
        enterPin("1234");
        assertTrue(SignedInHost.await(() -> "TERMS&COND".equals(SignedInHost.shownScreen(activity))));
        assertTrue(Start.texts(activity.findViewById(R.id.holder)).contains("I agree"));

        activity.findViewById(R.id.close_button).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button of TERMS_CANCEL_POPUP confirms the cancel, which signs the user out.
        SignedInHost.popup(activity, "TERMS_CANCEL_POPUP").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(AppPreferences.getInstance().hasPin());
        // back on the login screen, the PIN and credentials gone
        assertEquals("LOGIN", SignedInHost.shownScreen(activity));
        assertFalse(AppPreferences.getInstance().hasCredentials());
    }
}
