package com.brarera.iqos.main.fragments.pin;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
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

/** Jobs 6 and 7: after signing in, the PIN is set up and confirmed, then the terms are accepted. */
@RunWith(RobolectricTestRunner.class)
public class PinAndTermsTest {

    private BackendServer server;
    private PreSignUpActivity activity;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.start(BackendServer.DEFAULT_PORT);
        server.registerUser("ann@example.com", "secret");
        keystore.StandInKeyStore.install();
        // a normal permission, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        EncryptedDataManager.getInstance().reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.navigate("LOGIN", null);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> "SETUP_PIN_SCREEN".equals(shownScreen()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void enterPin(String pin) {
        // the confirm step lies over the entry step: the pad of the top one
        GridView grid = activity.getFragmentManager().findFragmentById(R.id.holder).getView().findViewById(R.id.grid_view);
        for (char digit : pin.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            grid.getChildAt(position).findViewById(R.id.number_button).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String shownScreen() {
        Fragment top = activity.getFragmentManager().findFragmentById(R.id.holder);
        return top instanceof BaseFragment ? ((BaseFragment) top).getSection() : null;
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
    public void pinIsConfirmedThenTermsAreAccepted() throws Exception {
        enterPin("1234");
        // a different PIN on the confirm step is refused
        enterPin("4321");
        assertFalse(AppPreferences.getInstance().hasPin());
        enterPin("1234");
        waitFor(() -> "TERMS&COND".equals(shownScreen()));
        assertTrue(AppPreferences.getInstance().hasPin());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.agree_button).performClick();
        ShadowLooper.idleMainLooper();
        popup("TERMS_ACCEPT_POPUP").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the acceptance reached the backend, and home opens once the user's data is in
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(AppPreferences.getInstance().isTermsNotAccepted());
        assertEquals(GlobalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
