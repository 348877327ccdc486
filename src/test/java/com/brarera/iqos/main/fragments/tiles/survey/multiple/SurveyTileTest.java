package com.brarera.iqos.main.fragments.tiles.survey.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/**
 * The multiple-answer survey tile of the feed: answers within the question's Min/MaxAnswerCount
 * (a pick past the maximum is ignored, submit waits for the minimum), sent to the backend, and the
 * answered survey leaves the feed.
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

    @Test
    public void answersWithinTheLimitsAreSentAndTheSurveyLeavesTheFeed() throws Exception {
        HomeFragment home = fixture.session.startHome();
        RecyclerView feed = home.getRecyclerView();
        List items = ((HomeFragment.ContentAdapter) feed.getAdapter()).getItems();
        int position = surveyPosition(items);
        String surveyId = (String) ((Map) items.get(position - 1)).get("content_id");
        View tile = feed.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(HomeSession.texts(tile).toString() + ((Map) items.get(position - 1)), HomeSession.texts(tile).containsAll(java.util.Arrays.asList("Which do you use?", "Answer 1", "Answer 3")));
        ListView answers = (ListView) tile.findViewById(R.id.question_content);
        View submit = tile.findViewById(R.id.submit_button);
        assertFalse(submit.isEnabled());

        // MaxAnswerCount 2: the third pick is ignored; MinAnswerCount 1: submit once one is picked.
        for (int i = 0; i < 3; i++) {
            answers.performItemClick(answers.getChildAt(i), i, i);
            assertTrue(submit.isEnabled());
        }
        submit.performClick();
        assertTrue(HomeSession.waitFor(() -> surveyPosition(items) < 0));

        List<Object> sent = fixture.session.server.surveysOf("ann@example.com");
        assertEquals(1, sent.size());
        Map body = (Map) sent.get(0);
        assertEquals(surveyId, body.get("SurveyGuid"));
        List answered = (List) ((Map) ((List) body.get("ConsumerSurveyQuestionAnswers")).get(0)).get("Answers");
        assertEquals(2, answered.size());
        assertTrue(AppPreferences.getInstance().isSurveySubmitted(surveyId));
    }
}
