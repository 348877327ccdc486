package com.brarera.iqos.main.fragments.forgotpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** Job 5: the login screen's forgot-password link opens the screen that asks the backend for the reset mail. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        server.registerUser("ann@example.com", "secret");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void resetMailIsRequestedForTheEnteredAddress() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.navigate("LOGIN", null);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("FORGOT_PASSWORD", shownScreen(activity));

        assertFalse(activity.findViewById(R.id.send_email).isEnabled());
        ((EditText) activity.findViewById(R.id.email_input)).setText("ann@example.com");
        activity.findViewById(R.id.send_email).performClick();
        for (int i = 0; i < 100 && server.getPasswordResets().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("ann@example.com"), server.getPasswordResets());
    }

    private static String shownScreen(PreSignUpActivity activity) {
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
