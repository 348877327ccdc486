/*
 * Checks the home screen against the content the backend serves to a signed-in session: the
 * greeting, which assigned items reach the feed and in what order, the milestone going to the
 * overlay holder instead of the feed, a pull-to-refresh picking up newly published content, and an
 * intent with content_id opening that content's detail screen. Each test gets a fresh HomeSession
 * through the PerTest rule and starts home from it. feedTitles is shared with the other home tests
 * as their view of the feed's order.
 */
package com.brarera.iqos.main.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.n.MilestoneFragment;
import com.brarera.iqos.main.fragments.rrpdetail.RrpDetailFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * Home: the header and the feed of the content the backend assigns (assigned ids, enriched for
 * the section's DAYS_TO_LOAD, content info), refresh, and opening a content item from the feed
 * and from a notification's content_id.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    /**
     * Collects each adapter item's "title_text" in adapter order; every item is read as a Map. An
     * item without that key adds null, and an empty adapter gives an empty list.
     */
    static List<Object> feedTitles(HomeFragment home) {
        List<Object> titles = new ArrayList<>();
        for (Object item : ((HomePresenter) home.getPresenter()).adapter.getItems()) {
            titles.add(((Map) item).get("title_text"));
        }
        return titles;
    }

    @Test
    public void feedShowsTheAssignedContentOfTheLastDays() throws Exception {
        HomeFragment home = fixture.session.startHome();

        // The header greets the signed-in user by name.
        assertEquals("Hello ann", home.getTitleView().getText().toString());
        List<Object> titles = feedTitles(home);
        // DAYS_TO_LOAD is 5: the articles of the last five days, the event and the card; the
        // milestone goes over the screen instead.
        assertTrue(titles.toString(), titles.containsAll(java.util.Arrays.asList(
                "Article 1", "Article 5", "Tasting evening", "Tip card")));
        // An article older than the loaded days stays out of the feed.
        assertFalse(titles.contains("Article 6"));
        // The milestone's title is not a feed item, because the milestone is shown in the overlay
        // holder.
        assertFalse(titles.contains("First week"));
        assertEquals("Article 1", titles.get(0));
        // Checks the rendered views as well as the adapter data, so the first article is actually
        // on screen.
        assertTrue(HomeSession.texts(home.getRecyclerView()).contains("Article 1"));
        Fragment overlay = fixture.session.activity.getFragmentManager().findFragmentById(R.id.overlay_holder);
        assertTrue(String.valueOf(overlay), overlay instanceof MilestoneFragment);
    }

    @Test
    public void refreshBringsNewContentAndNotificationOpensIt() throws Exception {
        HomeFragment home = fixture.session.startHome();
        // The published id is kept so the notification intent below can ask for this exact item.
        String id = fixture.session.server.publishArticle("Fresh news");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) home.getView().findViewById(R.id.refresh_layout);
        // The pull.
        refresh.setRefreshing(true);
        // Calls the refresh listener the way the end of the pull gesture would, which starts the
        // reload.
        HomeSession.tellRefreshListener(refresh);
        assertTrue(HomeSession.waitFor(() -> feedTitles(home).contains("Fresh news")));
        // Once the new item is in the feed, the load has also stopped the spinner.
        assertFalse(refresh.isRefreshing());

        // newIntent delivers the intent to the running activity, not to a new one, as a tapped
        // notification would.
        fixture.session.controller.newIntent(new Intent().putExtra("content_id", id));
        // Waits until the holder shows something other than home. The result is not checked; the
        // instanceof assertion below covers that case.
        HomeSession.waitFor(() -> false == fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder) instanceof HomeFragment);
        Fragment detail = fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder);
        assertTrue(String.valueOf(detail), detail instanceof RrpDetailFragment);
        // The detail screen shows the published item's own title, not just any detail screen.
        assertTrue(HomeSession.texts(detail.getView()).contains("Fresh news"));
    }

    /** The user pulls the feed and, while it reloads, opens home anew: the new home screen shows the new content. */
    @Test
    public void homeOpenedWhileTheFeedReloadsShowsTheNewContent() throws Exception {
        HomeFragment first = fixture.session.startHome();
        fixture.session.server.publishArticle("Fresh news");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) first.getView().findViewById(R.id.refresh_layout);
        refresh.setRefreshing(true);
        HomeSession.tellRefreshListener(refresh);
        // The load must still be running when the second home screen is built, or the test would
        // not cover the overlap.
        assertTrue(((HomePresenter) first.getPresenter()).loadingContent);

        // A second home screen (GlobalActivity started again) while the first one's load runs.
        HomeFragment home = (HomeFragment) SignedInHost.buildGlobal().get().getFragmentManager().findFragmentById(R.id.holder);
        // The new screen has to show content from a load that the earlier screen's presenter
        // started.
        assertTrue(feedTitles(home).toString(), HomeSession.waitFor(() -> feedTitles(home).contains("Fresh news")));
    }
}

