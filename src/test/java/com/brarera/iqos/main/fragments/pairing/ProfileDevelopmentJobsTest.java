package com.brarera.iqos.main.fragments.pairing;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.counter.SmokesPerDayFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

/**
 * PROFILE_DEVELOPMENT: a tile whose step is done is greyed (and stays clickable only where its
 * config allows reopening); the first tile opens the smokes-per-day counter, whose count reaches
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileDevelopmentJobsTest {

    private BackendServer server;
    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedInHost.startBackend();
        server.withdrawContent("MILESTONE_1");
        activity = SignedInHost.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment overlay() {
        return activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
    }

    private Fragment holder() {
        return activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    @Test
    public void doneTilesAreGreyedAndTheFirstOpensTheCounter() throws Exception {
        AppPreferences.getInstance().setInterestsAnswerIds(Collections.singleton(1));
        AppPreferences.getInstance().setPairingSkipped(true);
        activity.navigate("PROFILE_DEVELOPMENT", null);
        assertTrue(await(() -> holder() instanceof ProfileDevelopmentFragment && holder().isResumed()));
        ImageView smokes = holder().getView().findViewById(R.id.tile_image_1);
        ImageView interests = holder().getView().findViewById(R.id.tile_image_2);
        ImageView pairing = holder().getView().findViewById(R.id.tile_image_3);
        assertNull(smokes.getColorFilter());
        assertNotNull(interests.getColorFilter());
        assertTrue(interests.isEnabled());
        assertNotNull(pairing.getColorFilter());
        assertFalse(pairing.isEnabled());

        // The counter asks for today's heat sticks and sends them with the cigarettes given before.
        AppPreferences.getInstance().setHowOftenSmoke(5);
        smokes.performClick();
        assertTrue(await(() -> overlay() instanceof SmokesPerDayFragment));
        assertEquals("SMOKES_PER_DAY", ((SmokesPerDayFragment) overlay()).getSection());
        View counter = overlay().getView();
        for (int i = 0; i < 4; i++) {
            counter.findViewById(R.id.positive).performClick();
        }
        counter.findViewById(R.id.submit_button).performClick();
        assertTrue(await(() -> {
            try {
                return backendGet("consumption/ConsumptionSurveyHistory").contains("\"HSValue\":3");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }));
        assertTrue(backendGet("consumption/ConsumptionSurveyHistory").contains("\"CCValue\":5"));
    }
}
