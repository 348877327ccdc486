/*
 * Robolectric tests that drive the pre-sign-up activity from its landing page to the screens its
 * buttons and tag navigation open, checking each step by the section name of the fragment in the
 * holder. The first test builds the activity itself after turning the gate flag off; the second
 * starts from the SignedInHost helper and checks where back leads after nested navigation. Each UI
 * action is followed by idling the main looper so queued fragment transactions take effect before
 * the next check.
 */
package com.brarera.iqos.main.fragments.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: with the gate passed, the landing page's configured buttons lead to login, sign-up and more about the device. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Test
    public void buttonsLeadToLoginAndSignUp() {
        // The gate flag must be stored before the activity is built; commit writes synchronously,
        // so the value is in place when setup runs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        // Fragment transactions run on the main looper, so it is drained before the holder is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("LANDING_PAGE", shownScreen(activity));

        activity.findViewById(R.id.left_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", shownScreen(activity));

        // Popping the back stack returns to the landing page, so its buttons are on screen again
        // for the next click.
        activity.getFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTER_WEB_VIEW", shownScreen(activity));

        activity.getFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        View learnMore = activity.findViewById(R.id.bottomButton);
        assertTrue(learnMore.isShown());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the button's centre, 50 ms apart, go through the view's touch
        // handling, which performClick does not pass through.
        learnMore.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, learnMore.getWidth() / 2f, learnMore.getHeight() / 2f, 0));
        learnMore.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, learnMore.getWidth() / 2f, learnMore.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("MORE_ABOUT", shownScreen(activity));
        // The text gathered under the holder shows that the more-about screen's content was laid
        // out, not just its fragment attached.
        assertTrue(Start.texts(activity.findViewById(R.id.holder)).contains("About your device"));
    }

    /** Back on a screen opened from more about passes over more about, to the screen before it. */
    @Test
    public void backFromAScreenOpenedInMoreAboutReturnsToTheScreenBeforeIt() {
        PreSignUpActivity activity = SignedInHost.preSignUp();
        SignedInHost.touch(activity.findViewById(R.id.left_button));
        assertEquals("LOGIN", shownScreen(activity));
        // as configured links navigate: more about, then a screen from there
        activity.navigateWithTag("MORE_ABOUT", null, null);
        ShadowLooper.idleMainLooper();
        activity.navigateWithTag("REGISTER_WEB_VIEW", null, null);
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTER_WEB_VIEW", shownScreen(activity));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", shownScreen(activity));
    }

    private static String shownScreen(PreSignUpActivity activity) {
        // Reads the section of whatever fragment is in the holder; an empty holder or a fragment
        // that is not a BaseFragment makes the call or cast throw, failing the test.
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
