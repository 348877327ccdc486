/*
 * Checks the milestone overlay for a consumer's account. After startHome the milestone sits in the
 * overlay holder, and its button removes it at once and sends the milestone's survey answer to the
 * backend. A later pull-to-refresh and a full restart of the activity must not bring it back.
 * loading reads the presenter's loadingContent flag by reflection, through whatever home fragment
 * the holder shows at that moment. touch sends one event to a view and idles the main looper.
 */
package com.brarera.iqos.main.fragments.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomePresenter;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * A milestone in the assigned content comes over the home screen (GlobalActivity queues it); its
 * button answers the milestone's survey to the backend and closes it, for good.
 */
@RunWith(RobolectricTestRunner.class)
public class MilestoneTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest(false);

    private Fragment overlay() {
        return fixture.session.activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
    }

    @Test
    public void milestoneShowsOverHomeAndItsButtonAnswersIt() throws Exception {
        fixture.session.startHome();
        assertTrue(String.valueOf(overlay()), overlay() instanceof MilestoneFragment);
        List<String> texts = HomeSession.texts(overlay().getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "First week", "Seven days with the app", "Keep going")));

        Fragment milestone = overlay();
        // The bottom button is the answer; its text is what the backend must receive.
        milestone.getView().findViewById(R.id.bottom_button).performClick();
        // The button dismisses the milestone at once and sends the answer alongside (the feed's
        // reload may show the milestone again until the answer has landed, as the code means).
        fixture.session.activity.getFragmentManager().executePendingTransactions();
        assertTrue(milestone.isRemoving());
        assertTrue(HomeSession.waitFor(() -> !fixture.session.server.surveysOf("ann@example.com").isEmpty()));
        Map sent = (Map) fixture.session.server.surveysOf("ann@example.com").get(0);
        // The survey's path is ConsumerSurveyQuestionAnswers, its first entry's Answers, then the
        // first answer's AnswerContent.
        List answers = (List) ((Map) ((List) sent.get("ConsumerSurveyQuestionAnswers")).get(0)).get("Answers");
        assertEquals("Keep going", ((Map) answers.get(0)).get("AnswerContent"));
    }

    @Test
    public void answeredMilestoneStaysGoneAfterARefreshAndARestart() throws Exception {
        HomeFragment home = fixture.session.startHome();
        assertTrue(String.valueOf(overlay()), overlay() instanceof MilestoneFragment);
        SignedInHost.touch(overlay().getView().findViewById(R.id.bottom_button));
        // Also waits for any load to end, so the refresh below starts from an idle feed.
        assertTrue(HomeSession.waitFor(() -> !fixture.session.server.surveysOf("ann@example.com").isEmpty() && !loading()));

        // The user pulls the feed down: it loads again, the milestone's content info now answered.
        android.support.v4.widget.SwipeRefreshLayout feed = home.getView().findViewById(R.id.refresh_layout);
        long down = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f;
        for (int step = 0; step <= 10; step++) {
            // Step 0 is the down at y = 20; steps 1 to 10 move 60 px each, to y = 80, 140 and so
            // on up to 620, a 600 px pull.
            touch(feed, down, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 20 + step * 60);
        }
        touch(feed, down, MotionEvent.ACTION_UP, x, 620);
        // The release after the pull leaves the layout refreshing, so the gesture counted as a
        // pull.
        assertTrue(feed.isRefreshing());
        // The spinner's view animation, which tells the listener at its end, doesn't run unless
        // drawn: the listener is told as it would.
        HomeSession.tellRefreshListener(feed);
        // A new load starts and then finishes, so the check below sees the reloaded feed.
        assertTrue(HomeSession.waitFor(() -> loading()));
        assertTrue(HomeSession.waitFor(() -> !loading()));
        // Gives the milestone time to come back. The result is ignored on purpose, since the next
        // line asserts it did not.
        HomeSession.waitFor(() -> overlay() instanceof MilestoneFragment);
        assertFalse(String.valueOf(overlay()), overlay() instanceof MilestoneFragment);

        // A new start shows the stored feed, then loads it again: no milestone either time.
        fixture.session.controller.pause().stop().destroy();
        fixture.session.startHome();
        HomeSession.waitFor(() -> overlay() instanceof MilestoneFragment);
        assertFalse(String.valueOf(overlay()), overlay() instanceof MilestoneFragment);
    }

    /** Whether the feed is loading (HomePresenter's flag). */
    private boolean loading() {
        try {
            java.lang.reflect.Field flag = HomePresenter.class.getDeclaredField("loadingContent");
            flag.setAccessible(true);
            // Reads the presenter of the fragment now in the holder, so after the restart this is
            // the new home screen's flag.
            return flag.getBoolean(((HomeFragment) fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder)).getPresenter());
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** One touch event, at x, y in the target's own coordinates. */
    private static void touch(View target, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        // Runs posted work after each event, so the layout reacts before the next move arrives.
        SignedInHost.idle();
    }
}
