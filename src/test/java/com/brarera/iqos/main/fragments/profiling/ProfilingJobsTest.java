/*
 * Walks a signed-in user without initial counts through the profiling overlays. The host rule is
 * built without the milestone. Each step waits for the overlay's section name before clicking a
 * view on it, so a wrong screen fails with the name of the section actually shown. The first test
 * follows the whole chain to the backend profile and the pairing-skip flag. The second leaves at
 * the device step for pairing, and the third changes live configuration settings to check which
 * counts completion requires.
 */
package com.brarera.iqos.main.fragments.profiling;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.brarera.iqos.data.consumer.ConsumerProfile;
import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.ConfigManager;
import com.brarera.iqos.helpers.datamanager.EncryptedDataManager;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Profiling from the start: a user without initial counts gets the overlays one after another
 * (welcome, progress bar, manage progress, the two counters, device); the counts reach the
 * backend, skipping the device ends the flow and it does not come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilingJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    /**
     * Section of the current overlay, or null when there is none or it is not a BaseFragment; it
     * also appears in failure messages.
     */
    private String overlaySection() {
        return host.overlay() instanceof BaseFragment ? ((BaseFragment) host.overlay()).getSection() : null;
    }

    /** Waits for the overlay of the section and clicks the view of the id on it. */
    private void next(String section, int id) throws InterruptedException {
        // The overlay's view must exist as well as the section, because the click looks the target
        // up by id on that view.
        assertTrue(section + " instead of " + overlaySection(), await(() -> section.equals(overlaySection())
                && host.overlay().getView() != null));
        host.overlay().getView().findViewById(id).performClick();
    }

    @Test
    public void overlaysRunInSequenceUntilProfilingIsComplete() throws Exception {
        assertTrue(await(() -> "PROFILING_WELCOME".equals(overlaySection())));
        assertTrue(Start.texts(host.overlay().getView()).containsAll(java.util.Arrays.asList(
                "Welcome! Tell us a little about yourself.", "Let's go")));
        next("PROFILING_WELCOME", R.id.button);
        assertTrue(await(() -> "PROFILING_PROGRESS_BAR".equals(overlaySection())));
        assertTrue(Start.texts(host.overlay().getView()).contains("The bar shows your progress."));
        next("PROFILING_PROGRESS_BAR", R.id.button);
        next("PROFILING_MANAGE_PROGRESS", R.id.button);
        // Getting past the manage-progress screen marks the tutorial part of profiling as done
        // before any count is asked.
        assertTrue(AppPreferences.getInstance().isProfilingTutorialComplete());

        // Cigarettes first, then heat sticks: both reach the backend as the initial counts.
        assertTrue(Start.texts(awaitView("COMBUSTIBLE_CONSUMPTION")).contains("How many cigarettes do you smoke a day?"));
        // Five presses of the plus button are submitted; the backend check below expects them to
        // arrive as CCInit 4.
        for (int i = 0; i < 5; i++) {
            next("COMBUSTIBLE_CONSUMPTION", R.id.positive);
        }
        next("COMBUSTIBLE_CONSUMPTION", R.id.submit_button);
        assertTrue(Start.texts(awaitView("SMOKES_PER_DAY")).contains("How many heat sticks do you use a day?"));
        // Three presses here are expected to arrive as HSInit 2.
        for (int i = 0; i < 3; i++) {
            next("SMOKES_PER_DAY", R.id.positive);
        }
        next("SMOKES_PER_DAY", R.id.submit_button);
        assertTrue(Start.texts(awaitView("PROFILING_DEVICE")).contains("Skip"));
        // Read once the device step is shown, since both count submits happen before it appears.
        String profile = backendGet("consumer/ConsumerProfile");
        assertTrue(profile, profile.contains("\"CCInit\":4") && profile.contains("\"HSInit\":2"));

        // Skipping the device ends profiling: the overlay goes away, pairing is flagged as skipped
        // and the navigator reports completion.
        next("PROFILING_DEVICE", R.id.skip_button);
        assertTrue(await(() -> host.overlay() == null));
        assertTrue(AppPreferences.getInstance().isPairingSkipped());
        assertTrue(ProfilingNavigator.isProfilingComplete());
        // A fresh content update must not bring the overlay back once profiling is complete.
        host.activity.updateContent();
        assertEquals(null, host.overlay());
    }

    /**
     * The device step's sync leaves profiling for PAIR_IQOS, taking the overlay's back lock with
     * it: back there runs the pairing screen's own back (it skips pairing).
     */
    @Test
    public void syncOpensPairingWhereBackWorks() throws Exception {
        next("PROFILING_WELCOME", R.id.button);
        next("PROFILING_PROGRESS_BAR", R.id.button);
        next("PROFILING_MANAGE_PROGRESS", R.id.button);
        next("COMBUSTIBLE_CONSUMPTION", R.id.positive);
        next("COMBUSTIBLE_CONSUMPTION", R.id.submit_button);
        next("SMOKES_PER_DAY", R.id.positive);
        next("SMOKES_PER_DAY", R.id.submit_button);
        View device = awaitView("PROFILING_DEVICE");
        // on the overlay back is locked: the platform would finish the activity
        host.activity.onBackPressed();
        assertFalse(host.activity.isFinishing());
        SignedInHost.touch(device.findViewById(R.id.sync_button));
        // After sync the pairing screen must be shown with no overlay left, and pairing must not
        // yet count as skipped.
        assertTrue(await(() -> "PAIR_IQOS".equals(SignedInHost.shownScreen(host.activity)) && host.overlay() == null));
        assertFalse(AppPreferences.getInstance().isPairingSkipped());
        // Back on the pairing screen now runs that screen's own handling, which sets the
        // pairing-skipped flag.
        host.activity.onBackPressed();
        assertTrue(AppPreferences.getInstance().isPairingSkipped());
    }

    /**
     * Profiling is complete once the cigarette count (asked under COMBUSTIBLE_CONSUMPTION) and the
     * heat-stick count (asked under SMOKES_PER_DAY) are initialised, each waived when its feature
     * is off; no profile blocks nothing.
     */
    @Test
    public void completionPairsEachCountWithItsFeature() throws Exception {
        assertTrue(await(() -> "PROFILING_WELCOME".equals(overlaySection())));
        // The private field is read by reflection to reach the live settings map; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException and the test fails.
        Field config = ConfigurationManager2.class.getDeclaredField("config");
        config.setAccessible(true);
        // The assertions below rely on entries put into this map being seen by isProfilingComplete
        // at once, without the configuration being reloaded.
        Map<String, Object> settings = ((ConfigManager) config.get(ConfigurationManager2.getInstance())).getSettings();

        // Only the cigarette count is set, so the missing heat-stick count keeps profiling
        // incomplete until its feature, SMOKES_PER_DAY, is switched off.
        EncryptedDataManager.getInstance().setConsumerProfile(ConsumerProfile.fromJson("{\"CCInit\":4}"));
        assertFalse(ProfilingNavigator.isProfilingComplete());
        settings.put("SMOKES_PER_DAY", false);
        assertTrue(ProfilingNavigator.isProfilingComplete());

        // The feature is switched back on before the mirrored case: only the heat-stick count is
        // set, and it is waived by turning COMBUSTIBLE_CONSUMPTION off.
        settings.put("SMOKES_PER_DAY", true);
        EncryptedDataManager.getInstance().setConsumerProfile(ConsumerProfile.fromJson("{\"HSInit\":2}"));
        assertFalse(ProfilingNavigator.isProfilingComplete());
        settings.put("COMBUSTIBLE_CONSUMPTION", false);
        assertTrue(ProfilingNavigator.isProfilingComplete());
        // Switches the feature back on, as was done above for SMOKES_PER_DAY.
        settings.put("COMBUSTIBLE_CONSUMPTION", true);
    }

    /**
     * Works like next, but returns the overlay's view so that its texts or buttons can be checked
     * before clicking.
     */
    private View awaitView(String section) throws InterruptedException {
        assertTrue(section + " instead of " + overlaySection(), await(() -> section.equals(overlaySection())
                && host.overlay().getView() != null));
        return host.overlay().getView();
    }
}
