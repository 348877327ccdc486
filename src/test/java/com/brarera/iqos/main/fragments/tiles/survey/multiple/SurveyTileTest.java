package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.device.DeviceJobs;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The multiple-answer survey tile of the feed: answers within the question's Min/MaxAnswerCount
 * (a pick past the maximum is ignored, submit waits for the minimum), sent to the backend, and each
 * answered survey leaves the feed, the other tiles staying.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SurveyTileTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    private static int surveyPosition(List items) {
        for (int i = 0; i < items.size(); i++) {
            if ("SURVEY_MULTIPLE".equals(((Map) items.get(i)).get("CONTENT_TYPE"))) {
                return i + 1;
            }
        }
        return -1;
    }

    private RecyclerView feed;
    private List items;

    /** Home with its feed (the feed's milestone withdrawn, as it would cover home). */
    private void startFeed() throws Exception {
        fixture.session.server.withdrawContent("MILESTONE_1");
        feed = fixture.session.startHome().getRecyclerView();
        items = ((HomeFragment.ContentAdapter) feed.getAdapter()).getItems();
    }

    /** The feed scrolled to the tile at that position, once shown. */
    private static View tileAt(RecyclerView feed, int position) throws InterruptedException {
        feed.scrollToPosition(position);
        assertTrue(HomeSession.waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null));
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A survey whose sending fails (the backend is gone) shows the offline popup and stays, its submit button given back. */
    @Test
    public void aFailedSendGivesTheSubmitButtonBack() throws Exception {
        startFeed();
        int position = surveyPosition(items);
        Map survey = (Map) items.get(position - 1);
        View tile = tileAt(feed, position);
        SignedInHost.touch(((ListView) tile.findViewById(R.id.question_content)).getChildAt(0));
        View submit = tile.findViewById(R.id.submit_button);

        fixture.session.server.stop();
        SignedInHost.touch(submit);
        assertTrue(HomeSession.waitFor(submit::isEnabled));
        assertTrue(HomeSession.waitFor(SignedInHost::requestsDone));
        // the offline popup alone: the handler changes no view off the main thread
        assertEquals(Collections.singletonList("OFFLINE_USER_SCENARIOS_M1"), DeviceJobs.popups(fixture.session.activity));
        assertTrue(items.contains(survey));
    }

    @Test
    public void eachSurveyAnsweredWithinTheLimitsIsSentAndLeavesTheFeed() throws Exception {
        startFeed();
        List others = new ArrayList(items);
        others.removeIf(item -> "SURVEY_MULTIPLE".equals(((Map) item).get("CONTENT_TYPE")));
        assertEquals(2, items.size() - others.size());

        // The stand-in's two surveys, one after the other, by touch.
        for (int sent = 1; sent <= 2; sent++) {
            int position = surveyPosition(items);
            Map survey = (Map) items.get(position - 1);
            String surveyId = (String) survey.get("content_id");
            View tile = tileAt(feed, position);
            assertTrue(HomeSession.texts(tile).toString(), HomeSession.texts(tile).containsAll(java.util.Arrays.asList("Answer 1", "Answer 3")));
            ListView answers = (ListView) tile.findViewById(R.id.question_content);
            View submit = tile.findViewById(R.id.submit_button);
            assertFalse(submit.isEnabled());

            // MaxAnswerCount 2: the third pick is ignored; MinAnswerCount 1: submit once one is picked.
            for (int i = 0; i < 3; i++) {
                SignedInHost.touch(answers.getChildAt(i));
                assertTrue(submit.isEnabled());
            }
            SignedInHost.touch(submit);
            assertTrue(HomeSession.waitFor(() -> !items.contains(survey)));

            List<Object> bodies = fixture.session.server.surveysOf("ann@example.com");
            assertEquals(sent, bodies.size());
            Map body = (Map) bodies.get(sent - 1);
            assertEquals(surveyId, body.get("SurveyGuid"));
            List answered = (List) ((Map) ((List) body.get("ConsumerSurveyQuestionAnswers")).get(0)).get("Answers");
            assertEquals(2, answered.size());
            assertTrue(AppPreferences.getInstance().isSurveySubmitted(surveyId));
        }
        // Every other tile stays, and no answered survey shows.
        assertEquals(others, items);
        HomeSession.waitFor(() -> !feed.isAnimating());
        List<String> shown = HomeSession.texts(feed);
        assertFalse(shown.toString(), shown.contains("Which do you use?") || shown.contains("Which do you like?"));
    }
}
