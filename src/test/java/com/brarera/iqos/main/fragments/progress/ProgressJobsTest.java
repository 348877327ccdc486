/*
 * Edits today's cigarette and heat-stick counts on the manage-progress screen and follows them to
 * the backend, the score and the history tab. A second test opens the same screen from the home
 * button. Fragments are found by type among the activity's fragments, keeping only those that have
 * a view, because the container's pages are fragments of their own. Backend reads go through a
 * wrapper that turns IOException into AssertionError, so they can be used inside the polling
 * lambdas.
 */
package com.brarera.iqos.main.fragments.progress;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.backendGet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.counters.TodayProgressFragment;
import com.brarera.iqos.main.fragments.history.SmokeHistoryFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Progress jobs from GlobalActivity: today's counters edited in MANAGE_YOUR_PROGRESS, sent to the
 * backend and the score recalculated.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    /**
     * Returns the first TodayProgressFragment whose view exists, or null, which keeps the waits
     * polling until the page is built.
     */
    private TodayProgressFragment today() {
        return (TodayProgressFragment) host.activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TodayProgressFragment && f.getView() != null).findFirst().orElse(null);
    }

    @Test
    public void editedCountersReachTheBackendAndTheScore() throws Exception {
        host.activity.navigate("MANAGE_YOUR_PROGRESS", null);
        assertTrue(await(() -> host.holder() instanceof ProgressContainerFragment && today() != null));
        View container = host.holder().getView();
        View page = today().getView();
        // Edit mode is switched on first, and the host idles so that work posted by the switch
        // runs before the plus buttons are pressed.
        container.findViewById(R.id.edit_button).performClick();
        SignedInHost.idle();
        // Two cigarette presses and three heat-stick presses; afterwards the survey history must
        // carry CCValue 2 and HSValue 3.
        page.findViewById(R.id.positive_cc).performClick();
        page.findViewById(R.id.positive_cc).performClick();
        page.findViewById(R.id.positive_hs).performClick();
        page.findViewById(R.id.positive_hs).performClick();
        page.findViewById(R.id.positive_hs).performClick();
        container.findViewById(R.id.submit_button).performClick();

        // The profile is polled until the recalculated score appears, and only then is the survey
        // history read.
        assertTrue(await(() -> backend("consumer/ConsumerProfile").contains("\"CSAvg\":60")));
        String survey = backend("consumption/ConsumptionSurveyHistory");
        assertTrue(survey, survey.contains("\"CCValue\":2") && survey.contains("\"HSValue\":3"));

        // The history tab shows today's row with the counts sent.
        ((ProgressContainerFragment) host.holder()).getTabLayout().getTabAt(1).select();
        // Tab 1 is history: its single row's third child shows the counts as cigarettes / heat
        // sticks, here 2 / 3.
        assertTrue(await(() -> history() != null && history().getHistoryList().getChildCount() == 1
                && "2 / 3".equals(((TextView) ((ViewGroup) history().getHistoryList().getChildAt(0)).getChildAt(2)).getText().toString())));
    }

    @Test
    public void homeManageMyProgressOpensItsScreen() throws Exception {
        assertTrue(await(() -> host.holder() instanceof HomeFragment && host.holder().getView() != null));
        View button = host.holder().getView().findViewById(R.id.manage_my_progress_button);
        SignedInHost.touch(button);

        assertTrue(await(() -> host.holder() instanceof ProgressContainerFragment && today() != null));
    }

    /**
     * Returns the first SmokeHistoryFragment with a view, or null until the history tab has built
     * one.
     */
    private SmokeHistoryFragment history() {
        return (SmokeHistoryFragment) host.activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SmokeHistoryFragment && f.getView() != null).findFirst().orElse(null);
    }

    /**
     * backendGet declares IOException, which a lambda given to await cannot throw, so the
     * exception is rethrown as an AssertionError.
     */
    private static String backend(String path) {
        try {
            return backendGet(path);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
