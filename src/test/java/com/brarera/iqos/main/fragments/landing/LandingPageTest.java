package com.brarera.iqos.main.fragments.landing;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: with the gate passed, the landing page's configured buttons lead to login and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Test
    public void buttonsLeadToLoginAndSignUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("SHOULD_SHOW_SOFT_GATE_KEY", false).commit();
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("LANDING_PAGE", shownScreen(activity));

        activity.findViewById(R.id.left_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LOGIN", shownScreen(activity));

        activity.getFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("REGISTER_WEB_VIEW", shownScreen(activity));
    }

    private static String shownScreen(PreSignUpActivity activity) {
        return ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection();
    }
}
