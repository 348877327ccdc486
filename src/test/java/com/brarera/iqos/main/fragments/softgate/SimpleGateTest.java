/*
 * Switches the configuration to the one-button gate and checks that flow from start to landing
 * page. The AGE_VERIFICATION_SCREEN setting is changed through reflection before the activity is
 * built, so the layout chosen at setup is the simple one. Pressing accept should reveal the
 * landing page, remove the gate and clear the gate flag.
 */
package com.brarera.iqos.main.fragments.softgate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.ConfigManager;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the simple gate, chosen by AGE_VERIFICATION_SCREEN, confirms with one button. */
@RunWith(RobolectricTestRunner.class)
public class SimpleGateTest {

    @Test
    public void oneButtonConfirmsTheAgeAndRevealsTheLandingPage() throws Exception {
        Field config = ConfigurationManager2.class.getDeclaredField("config");
        config.setAccessible(true);
        ((ConfigManager) config.get(ConfigurationManager2.getInstance())).getSettings().put("AGE_VERIFICATION_SCREEN", "SOFT_GATE");
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // No birthday button means the date-picker gate was not chosen.
        assertNull(activity.findViewById(R.id.birthday_button));
        assertTrue(activity.findViewById(R.id.accept_button).isShown());
        // The landing page's login button stays hidden while the gate is up.
        assertFalse(activity.findViewById(R.id.left_button).isShown());

        activity.findViewById(R.id.accept_button).performClick();
        // One second of looper time lets the gate's delayed exit finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("LANDING_PAGE", ((BaseFragment) activity.getFragmentManager().findFragmentById(R.id.holder)).getSection());
        assertTrue(activity.findViewById(R.id.left_button).isShown());
        assertNull(activity.findViewById(R.id.accept_button));
        // The default is true, so false proves the flag was stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("SHOULD_SHOW_SOFT_GATE_KEY", true));
    }
}
