/*
 * Starts signed out, with the rule's backend holding one account. It opens LOGIN in
 * PreSignUpActivity and follows the forgot-password link to FORGOT_PASSWORD. The test checks that
 * the send button stays disabled until an address is entered, and that the backend then records
 * exactly one reset request for that address.
 */
package com.brarera.iqos.main.fragments.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Job 5: the login screen's forgot-password link opens the screen that asks the backend for the reset mail. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");

    @Test
    public void resetMailIsRequestedForTheEnteredAddress() throws Exception {
        PreSignUpActivity activity = SignedInHost.preSignUp();
        activity.navigate("LOGIN", null);
        // Runs the pending main-thread work so the fragment transaction has committed before its
        // views are looked up.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("FORGOT_PASSWORD", shownScreen(activity));

        assertFalse(activity.findViewById(R.id.send_email).isEnabled());
        ((EditText) activity.findViewById(R.id.email_input)).setText("ann@example.com");
        activity.findViewById(R.id.send_email).performClick();
        // The await result is not asserted. The equality after it still fails if nothing arrived,
        // and it also fails on a duplicate request.
        SignedInHost.await(() -> !backend.server.getPasswordResets().isEmpty());
        assertEquals(Collections.singletonList("ann@example.com"), backend.server.getPasswordResets());
    }

    private static String shownScreen(PreSignUpActivity activity) {
        // Reads the section of the fragment in R.id.holder, so that fragment must be a
        // BaseFragment.
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
