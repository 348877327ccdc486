package com.brarera.iqos.main.fragments.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the terms shown after the first sign-in; cancelling them signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class TermsCancelTest {

    private BackendServer server;
    private PreSignUpActivity activity;

    @After
    public void stopBackend() {
        server.stop();
    }

    private String shownScreen() {
        Fragment top = activity.getFragmentManager().findFragmentById(R.id.holder);
        return top instanceof BaseFragment ? ((BaseFragment) top).getSection() : null;
    }

    private void enterPin(String pin) {
        GridView grid = activity.getFragmentManager().findFragmentById(R.id.holder).getView().findViewById(R.id.grid_view);
        for (char digit : pin.toCharArray()) {
            grid.getChildAt(digit == '0' ? 10 : digit - '1').findViewById(R.id.number_button).performClick();
        }
        SignedInHost.idle();
    }

    private AlertDialog popup(String key) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getArguments() != null && key.equals(f.getArguments().getString("KEY"))) {
                return (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        return null;
    }

    @Test
    public void cancellingTheTermsSignsOut() throws Exception {
        server = SignedInHost.startBackend();
        keystore.StandInKeyStore.install();
        com.brarera.iqos.helpers.datamanager.EncryptedDataManager.getInstance().reset();
        // a normal permission, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        SignedInHost.idle();
        activity.findViewById(R.id.left_button).performClick();
        SignedInHost.idle();
        ((EditText) activity.findViewById(R.id.email)).setText("tester@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("tester");
        activity.findViewById(R.id.loginButton).performClick();
        assertTrue(SignedInHost.await(() -> "SETUP_PIN_SCREEN".equals(shownScreen())));
        enterPin("1234");
        enterPin("1234");
        assertTrue(SignedInHost.await(() -> "TERMS&COND".equals(shownScreen())));
        assertTrue(Start.texts(activity.findViewById(R.id.holder)).contains("I agree"));

        activity.findViewById(R.id.close_button).performClick();
        SignedInHost.idle();
        popup("TERMS_CANCEL_POPUP").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInHost.idle();
        assertFalse(AppPreferences.getInstance().hasPin());
        // back on the login screen, the PIN and credentials gone
        assertEquals("LOGIN", shownScreen());
        assertFalse(AppPreferences.getInstance().hasCredentials());
    }
}
