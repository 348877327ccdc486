/*
 * Checks the birthday gate on the pre-sign-up screen by driving its date picker. It sets a
 * birthday, closes the picker with back and confirms with the bottom button. The host fragment's
 * section then shows where the gate led. A birthday of exactly eighteen years reaches the landing
 * page and clears the gate flag. One day less fails the gate and keeps the flag set.
 */
package com.brarera.iqos.main.fragments.softgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the birthday gate, from the pre-sign-in host: of age reveals the landing page, under age fails. */
@RunWith(RobolectricTestRunner.class)
public class AgeGateTest {

    /**
     * Returns the activity after the main looper has run the confirm click, so callers can read
     * the resulting screen straight away.
     */
    private PreSignUpActivity passGate(LocalDate birthday) {
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // Runs the queued setup work, so that the gate's views exist before they are clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.birthday_button).performClick();
        DatePicker picker = activity.findViewById(R.id.date_picker);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // Joda months run 1–12 while the picker's months run 0–11, so March (3) goes in as 2.
        picker.updateDate(birthday.getYear(), birthday.getMonthOfYear() - 1, birthday.getDayOfMonth());
        // back closes the picker and keeps its date
        activity.onBackPressed();
        assertEquals(View.GONE, picker.getVisibility());
        // The picker must already be closed here, because the test relies on the confirm reading
        // the date back from it.
        activity.findViewById(R.id.bottom_button).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the section name of the fragment in the holder container. It assumes that fragment
     * is a BaseFragment; any other fragment fails the cast.
     */
    private static String shownScreen(PreSignUpActivity activity) {
        Fragment top = activity.getFragmentManager().findFragmentById(R.id.holder);
        return ((BaseFragment) top).getSection();
    }

    @Test
    public void eighteenCompletedYearsRevealTheLandingPage() {
        PreSignUpActivity activity = passGate(LocalDate.now().minusYears(18));
        assertEquals("LANDING_PAGE", shownScreen(activity));
        assertTrue(activity.findViewById(R.id.left_button).isShown());
        // the gate leaves once the landing page has come in
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Null means the gate's views were removed from the hierarchy, not just hidden.
        assertNull(activity.findViewById(R.id.birthday_button));
        // The read defaults to true, so false proves the flag was written and not merely absent.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true));
    }

    @Test
    public void oneDayShortOfTheAgeOpensTheFailureScreen() {
        // The eighteenth birthday is tomorrow, which is the closest under-age case.
        PreSignUpActivity activity = passGate(LocalDate.now().minusYears(18).plusDays(1));
        assertEquals("SOFT_GATE_FAILURE", shownScreen(activity));
        // The flag is still unset or still true, so the gate will show again.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true));
    }
}
