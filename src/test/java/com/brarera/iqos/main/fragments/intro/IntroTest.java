/*
 * Checks the pre-sign-up activity when the INTRO section's should_show flag is on: the first start
 * shows the intro instead of the age gate, the intro button brings up the gate, and a second start
 * inside the same test skips the intro. start builds the activity through its whole setup and
 * drains the main looper, so the screen chosen by the activity is in place before the checks run.
 */
package com.brarera.iqos.main.fragments.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.main.activities.pre_sign_up.PreSignUpActivity;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 8: with its setting on, the intro comes once before the age gate; its button opens the gate. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private static PreSignUpActivity start() {
        // setup() takes the activity through create, start and resume; the idle that follows runs
        // the fragment work it posted.
        PreSignUpActivity activity = Robolectric.buildActivity(PreSignUpActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void introIsShownOnceThenTheGate() {
        // Turns the intro on in the shared configuration before the activity reads it.
        ConfigurationManager2.getInstance().getSectionMap("INTRO").put("should_show", true);
        PreSignUpActivity first = start();
        assertEquals("INTRO", ((BaseFragment) first.getFragmentManager().findFragmentById(R.id.holder)).getSection());
        // No gate button exists while the intro is up.
        assertNull(first.findViewById(R.id.birthday_button));
        first.findViewById(R.id.intro_button).performClick();
        // The intro button's screen change is posted, so the looper has to run before the gate is
        // there.
        ShadowLooper.idleMainLooper();
        assertNotNull(first.findViewById(R.id.birthday_button));

        // the next start goes straight to the gate
        PreSignUpActivity second = start();
        assertNull(second.findViewById(R.id.intro_button));
        assertNotNull(second.findViewById(R.id.birthday_button));
    }
}
