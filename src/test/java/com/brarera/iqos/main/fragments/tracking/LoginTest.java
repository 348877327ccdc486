package com.brarera.iqos.main.fragments.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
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

import java.util.function.BooleanSupplier;

/** Job 3: login from the landing page against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;
    private PreSignUpActivity activity;

    @Before
    public void openLogin() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        server.registerUser("ann@example.com", "secret");
        // the platform key store, and the app's keys made as its start-up check makes them
        keystore.StandInKeyStore.install();
        EncryptedDataManager.getInstance().reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.left_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void login(String email, String password) {
        assertFalse(activity.findViewById(R.id.loginButton).isEnabled());
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
        activity.findViewById(R.id.loginButton).performClick();
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String shownScreen() {
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }

    @Test
    public void rightPasswordLeadsToPinSetup() throws Exception {
        login("ann@example.com", "secret");
        waitFor(() -> "SETUP_PIN_SCREEN".equals(shownScreen()));
        assertTrue(AppPreferences.getInstance().hasCredentials());
        assertTrue(AppPreferences.getInstance().getAuthToken() != null);
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        login("ann@example.com", "wrong");
        waitFor(() -> errorDialog() != null);
        AlertDialog dialog = errorDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("wrong user name or password"));
        assertEquals("LOGIN", shownScreen());
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());
    }

    private AlertDialog errorDialog() {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog
                    && "SERVICE_ERROR_POPUP".equals(f.getArguments().getString("KEY"))) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }
}
