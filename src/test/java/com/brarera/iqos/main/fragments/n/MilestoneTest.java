package com.brarera.iqos.main.fragments.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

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
 * button answers the milestone's survey to the backend and closes it.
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
        milestone.getView().findViewById(R.id.bottom_button).performClick();
        // The button dismisses the milestone at once and sends the answer alongside (the feed's
        // reload may show the milestone again until the answer has landed, as the code means).
        fixture.session.activity.getFragmentManager().executePendingTransactions();
        assertTrue(milestone.isRemoving());
        assertTrue(HomeSession.waitFor(() -> !fixture.session.server.surveysOf("ann@example.com").isEmpty()));
        Map sent = (Map) fixture.session.server.surveysOf("ann@example.com").get(0);
        List answers = (List) ((Map) ((List) sent.get("ConsumerSurveyQuestionAnswers")).get(0)).get("Answers");
        assertEquals("Keep going", ((Map) answers.get(0)).get("AnswerContent"));
    }
}
