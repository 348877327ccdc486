package com.brarera.iqos.main.fragments.survey.tile.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.iqos.main.fragments.rrpdetail.RrpDetailFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The single-answer survey tile of the feed: a pick puts the picked answer's content in the
 * tile's place, and its detail opens.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class SurveySingleTileTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    @Test
    public void pickReplacesTheTileWithTheAnswersContent() throws Exception {
        fixture.session.server.publishSurvey("Where do you charge?", "At home", "On the road");
        HomeFragment home = fixture.session.startHome();
        RecyclerView feed = home.getRecyclerView();
        List items = ((HomeFragment.ContentAdapter) feed.getAdapter()).getItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            position = "SURVEY_SINGLE".equals(((Map) items.get(i)).get("CONTENT_TYPE")) ? i + 1 : position;
        }
        feed.scrollToPosition(position);
        int target = position;
        HomeSession.waitFor(() -> feed.findViewHolderForAdapterPosition(target) != null);
        View tile = feed.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = HomeSession.texts(tile);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Where do you charge?", "At home", "On the road")));

        ListView answers = (ListView) tile.findViewById(R.id.question_content);
        answers.performItemClick(answers.getChildAt(1), 1, 1);
        assertTrue(HomeSession.waitFor(() -> "On the road".equals(((Map) items.get(target - 1)).get("title_text"))));
        assertTrue(HomeSession.waitFor(() -> holder() instanceof RrpDetailFragment));
        assertTrue(HomeSession.texts(holder().getView()).contains("On the road"));
    }

    private Fragment holder() {
        return fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder);
    }
}
