/*
 * Checks the profile-development screen's tiles against preference state and follows the first
 * tile into the smokes-per-day counter. The SignedInHost rule signs in before the test. The test
 * seeds AppPreferences, navigates and waits for the fragment to be resumed, then reads each tile's
 * colour filter and enabled flag. It then presses the counter up, submits and reads the backend's
 * consumption history through backendGet.
 */
package com.brarera.iqos.main.fragments.pairing;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.counter.SmokesPerDayFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * PROFILE_DEVELOPMENT: a tile whose step is done is greyed (and stays clickable only where its
 * config allows reopening); the first tile opens the smokes-per-day counter, whose count reaches
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDevelopmentJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void doneTilesAreGreyedAndTheFirstOpensTheCounter() throws Exception {
        // One interest answer marks the interests step done, and a skipped pairing marks the
        // pairing step done, before the screen reads them.
        AppPreferences.getInstance().setInterestsAnswerIds(Collections.singleton(1));
        AppPreferences.getInstance().setPairingSkipped(true);
        host.activity.navigate("PROFILE_DEVELOPMENT", null);
        // The test waits for isResumed, not just the fragment type, so the tiles have been bound
        // before they are inspected.
        assertTrue(await(() -> host.holder() instanceof ProfileDevelopmentFragment && host.holder().isResumed()));
        ImageView smokes = host.holder().getView().findViewById(R.id.tile_image_1);
        ImageView interests = host.holder().getView().findViewById(R.id.tile_image_2);
        ImageView pairing = host.holder().getView().findViewById(R.id.tile_image_3);
        // No colour filter: the smokes step is not done. The interests tile is greyed but still
        // enabled (reopenable), while the pairing tile is greyed and disabled.
        assertNull(smokes.getColorFilter());
        assertNotNull(interests.getColorFilter());
        assertTrue(interests.isEnabled());
        assertNotNull(pairing.getColorFilter());
        assertFalse(pairing.isEnabled());

        // The counter asks for today's heat sticks and sends them with the cigarettes given before.
        AppPreferences.getInstance().setHowOftenSmoke(5);
        smokes.performClick();
        assertTrue(await(() -> host.overlay() instanceof SmokesPerDayFragment));
        assertEquals("SMOKES_PER_DAY", ((SmokesPerDayFragment) host.overlay()).getSection());
        View counter = host.overlay().getView();
        // Four presses of positive followed by submit are expected to be recorded as HSValue 3.
        for (int i = 0; i < 4; i++) {
            counter.findViewById(R.id.positive).performClick();
        }
        counter.findViewById(R.id.submit_button).performClick();
        // Polled because the submit reaches the backend asynchronously. IOException is rethrown as
        // an AssertionError since the lambda cannot throw it.
        assertTrue(await(() -> {
            try {
                return backendGet("consumption/ConsumptionSurveyHistory").contains("\"HSValue\":3");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }));
        // Read only after HSValue has appeared, so the history already holds the submitted survey.
        assertTrue(backendGet("consumption/ConsumptionSurveyHistory").contains("\"CCValue\":5"));
    }
}
