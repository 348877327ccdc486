/*
 * Checks the single-answer survey tile in the home feed, after a multiple-answer survey above it
 * has been answered and removed. The test keeps a reference to the adapter's live items list and a
 * copy that is edited to match. Equality of the two shows that only the expected items changed.
 * Picking an answer should replace the tile's item with that answer's content and open its detail
 * screen.
 */
package com.brarera.iqos.main.fragments.survey.tile.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.iqos.main.fragments.rrpdetail.RrpDetailFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The single-answer survey tile of the feed: a pick puts the picked answer's content in the
 * tile's place (also after a survey above it left the feed), and its detail opens.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SurveySingleTileTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    @Test
    public void pickReplacesTheTileWithTheAnswersContent() throws Exception {
        // Publishes the survey whose question and two answers the tile should show.
        fixture.session.server.publishSurvey("Where do you charge?", "At home", "On the road");
        // The feed's milestone would cover home.
        fixture.session.server.withdrawContent("MILESTONE_1");
        HomeFragment home = fixture.session.startHome();
        RecyclerView feed = home.getRecyclerView();
        // This is the adapter's own list, so later removals and replacements appear in it.
        List items = ((HomeFragment.ContentAdapter) feed.getAdapter()).getItems();
        // A multiple-answer survey above it answered first: the tiles after that one move up.
        List others = new ArrayList(items);
        // position() returns an adapter position, which is one more than the list index.
        others.remove(position(items, "SURVEY_MULTIPLE") - 1);
        View multiple = feed.findViewHolderForAdapterPosition(position(items, "SURVEY_MULTIPLE")).itemView;
        SignedInHost.touch(((ListView) multiple.findViewById(R.id.question_content)).getChildAt(0));
        SignedInHost.touch(multiple.findViewById(R.id.submit_button));
        // The wait ends once the live list has dropped the answered survey and matches the copy.
        assertTrue(HomeSession.waitFor(() -> others.equals(items)));
        // The position is read again, because the tiles moved up by one.
        int position = position(items, "SURVEY_SINGLE");
        feed.scrollToPosition(position);
        // A copy that does not change, so the lambdas below can use it.
        int target = position;
        // Scrolling binds the view holder asynchronously. The result is not asserted; the lookup
        // below fails if the holder is still missing.
        HomeSession.waitFor(() -> feed.findViewHolderForAdapterPosition(target) != null);
        View tile = feed.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = HomeSession.texts(tile);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Where do you charge?", "At home", "On the road")));

        ListView answers = (ListView) tile.findViewById(R.id.question_content);
        // Child 1 is the second answer, "On the road".
        SignedInHost.touch(answers.getChildAt(1));
        // target - 1 turns the adapter position into the list index of the tile's item.
        assertTrue(HomeSession.waitFor(() -> "On the road".equals(((Map) items.get(target - 1)).get("title_text"))));
        // The copy takes the same replacement, so the equality below proves no other item changed.
        others.set(target - 1, items.get(target - 1));
        assertEquals(others, items);
        assertTrue(HomeSession.waitFor(() -> holder() instanceof RrpDetailFragment));
        assertTrue(HomeSession.texts(holder().getView()).contains("On the road"));
    }

    /** The feed position of the first tile of that type. */
    private static int position(List items, String type) {
        for (int i = 0; i < items.size(); i++) {
            if (type.equals(((Map) items.get(i)).get("CONTENT_TYPE"))) {
                return i + 1;
            }
        }
        return -1;
    }

    private Fragment holder() {
        return fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder);
    }
}
