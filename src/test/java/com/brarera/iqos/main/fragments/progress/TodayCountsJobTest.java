/*
 * Checks that today's page starts from counts that were already submitted today. The host rule is
 * built without the milestone and as an already profiled user. The test waits until the page shows
 * 10 cigarettes and 5 heat sticks, the values the backend's consumer profile holds.
 */
package com.brarera.iqos.main.fragments.progress;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.counters.TodayProgressFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Today's page opens at the counts the user sent today (10 cigarettes, 5 heat sticks, given when
 * profiled before this start), which the backend's consumer profile carries.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayCountsJobTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    @Test
    public void todaysPageOpensWithTheCountsSubmittedToday() throws Exception {
        host.activity.navigate("MANAGE_YOUR_PROGRESS", null);
        assertTrue(await(() -> host.holder() instanceof ProgressContainerFragment && today() != null));
        View page = today().getView();
        // Both values are polled together rather than read once, so the check holds only after the
        // page has filled in the counts.
        assertTrue(await(() -> "10".equals(text(page, R.id.value_text_cc)) && "5".equals(text(page, R.id.value_text_hs))));
    }

    /**
     * Returns the first TodayProgressFragment with a view, or null until one is built.
     */
    private TodayProgressFragment today() {
        return (TodayProgressFragment) host.activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TodayProgressFragment && f.getView() != null).findFirst().orElse(null);
    }

    /**
     * Returns the text of the TextView with the given id on the page; a view of another type there
     * makes the cast throw.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
