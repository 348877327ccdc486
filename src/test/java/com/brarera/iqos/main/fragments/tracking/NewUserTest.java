/*
 * Follows a new user from a fresh install to home, and then through a sign-out caused by wrong
 * PINs, by touching the screens. The test moves across the pre-sign-up, main and splash
 * activities. Each next activity is taken from the intent the previous one started and built by
 * hand. Every step polls the shown section or the holder fragment, because the work runs
 * asynchronously. The PIN is entered twice on the pad and then stored. After three wrong PINs the
 * app restarts at the landing page.
 */
package com.brarera.iqos.main.fragments.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.SplashScreenActivity;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.store.PMIAPPM04624.R;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new user from a fresh install, by touch: the age gate, login, the PIN set up on the pad, the
 * terms, then home; three wrong PINs later sign out, back to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    /**
     * The rule registers the account used to log in.
     */
    @Rule
    public final SignedInHost backend = SignedInHost.account("ann@example.com", "secret");
    /**
     * Reassigned as the flow moves between activities. The lambdas read the field, so they always
     * check the current activity.
     */
    private Activity activity;


    @Test
    public void logsInSetsThePinByTouchAndReachesHome() throws Exception {
        // a normal permission, granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The app's entry point should open the pre-sign-up activity first.
        activity = Start.launch();
        assertEquals(PreSignUpActivity.class, activity.getClass());
        SignedInHost.touch(activity.findViewById(R.id.birthday_button));
        // Thirty years old, well above the gate's age.
        LocalDate birthday = LocalDate.now().minusYears(30);
        ((DatePicker) activity.findViewById(R.id.date_picker)).updateDate(birthday.getYear(), birthday.getMonthOfYear() - 1, birthday.getDayOfMonth());
        // Back closes the picker; the bottom button then confirms its date.
        activity.onBackPressed();
        SignedInHost.touch(activity.findViewById(R.id.bottom_button));
        assertTrue(SignedInHost.await(50, () -> "LANDING_PAGE".equals(SignedInHost.shownScreen(activity))));
        SignedInHost.touch(activity.findViewById(R.id.left_button));
        assertTrue(SignedInHost.await(50, () -> "LOGIN".equals(SignedInHost.shownScreen(activity))));

        ((EditText) activity.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        SignedInHost.touch(activity.findViewById(R.id.loginButton));
        assertTrue(SignedInHost.await(50, () -> "SETUP_PIN_SCREEN".equals(SignedInHost.shownScreen(activity))));
        // The first PIN screen is kept, so its replacement by the confirm screen can be detected.
        Fragment entry = activity.getFragmentManager().findFragmentById(R.id.holder);
        SignedInHost.touchPin(entry.getView(), "1234");
        assertTrue(SignedInHost.await(50, () -> activity.getFragmentManager().findFragmentById(R.id.holder) != entry));
        // The confirm screen takes the same PIN, which then counts as a match.
        SignedInHost.touchPin(activity.getFragmentManager().findFragmentById(R.id.holder).getView(), "1234");
        assertTrue(SignedInHost.await(50, () -> "TERMS&COND".equals(SignedInHost.shownScreen(activity))));
        assertTrue(AppPreferences.getInstance().isPinMatching("1234"));

        SignedInHost.touch(activity.findViewById(R.id.checkbox));
        SignedInHost.touch(activity.findViewById(R.id.agree_button));
        // The agree button shows a popup that must be accepted before the app moves on.
        assertTrue(SignedInHost.await(() -> SignedInHost.popup(activity, "TERMS_ACCEPT_POPUP") != null));
        SignedInHost.touch(SignedInHost.popup(activity, "TERMS_ACCEPT_POPUP").getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        assertTrue(SignedInHost.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(GlobalActivity.class.getName(), next[0].getComponent().getClassName());
        // The started intent is only recorded, not launched, so the test builds the main activity
        // from it.
        activity = Robolectric.buildActivity(GlobalActivity.class, next[0]).setup().get();
        assertTrue(SignedInHost.await(50, () -> "HOME".equals(SignedInHost.shownScreen(activity))));

        // the PIN asked again; three wrong ones sign out, and the app starts again at the login
        SignedInHost.open((GlobalActivity) activity, "ENTER_PIN_SCREEN", null);
        // The PIN screen opens in the overlay container, above home.
        View pin = activity.getFragmentManager().findFragmentById(R.id.overlay_holder).getView();
        SignedInHost.touchPin(pin, "1111");
        SignedInHost.touchPin(pin, "2222");
        SignedInHost.touchPin(pin, "3333");
        // Three wrong PINs sign out, which starts the splash activity.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
        // The splash screen starts the next activity from the application context, so the
        // application's record is polled.
        assertTrue(SignedInHost.await(50, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        activity = Robolectric.buildActivity(PreSignUpActivity.class, next[0]).setup().get();
        // The login button must show, not only the section, before it is touched.
        assertTrue(SignedInHost.await(50, () -> "LANDING_PAGE".equals(SignedInHost.shownScreen(activity)) && activity.findViewById(R.id.left_button).isShown()));
        SignedInHost.touch(activity.findViewById(R.id.left_button));
        assertTrue(SignedInHost.await(50, () -> "LOGIN".equals(SignedInHost.shownScreen(activity))));
    }
}
