/*
 * Checks the home feed's touch editing by sending made-up touch events to its RecyclerView. A long
 * press followed by a drag of a little more than one tile height must swap the first two feed
 * titles, and a horizontal swipe must remove a tile while the rest of the feed stays. The
 * HomeSession rule gives each test a fresh session, and setUp starts the home screen from it. All
 * events of one gesture share downTime, which each test sets before its ACTION_DOWN, and touch
 * drains the main looper after every event so the list reacts before the next one arrives.
 */
package com.brarera.iqos.main.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Editing the feed by touch: a long press picks a tile up and dragging it past the next one puts
 * it there; a tile swiped aside leaves the feed.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FeedEditTest {

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();
    private HomeFragment home;
    private RecyclerView feed;
    /**
     * Start time of the current gesture, passed as the down time of every event in it; each test
     * resets it right before its ACTION_DOWN.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        home = fixture.session.startHome();
        feed = home.getRecyclerView();
    }

    private void touch(int action, float x, float y) {
        // The down time stays fixed while the event time is now, so the list sees one running
        // gesture rather than separate touches.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        feed.dispatchTouchEvent(event);
        event.recycle();
        // Runs the work the list posted for this event, such as drag or swipe handling, before the
        // next event is sent.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void longPressAndDragMovesTheTile() throws Exception {
        List<Object> before = HomeFeedTest.feedTitles(home);
        // Adapter position 1 holds the tile of feedTitles' first entry and position 2 that of the
        // second, as the assertions below pair them.
        View first = feed.findViewHolderForAdapterPosition(1).itemView;
        View second = feed.findViewHolderForAdapterPosition(2).itemView;
        float x = first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        downTime = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Triggers the long press directly rather than waiting out the press timeout; true means a
        // long-click listener took it and picked the tile up.
        assertTrue(first.performLongClick());
        // The list takes the gesture over at the first move; the next ones carry the tile.
        for (int step = 0; step <= 4; step++) {
            // The steps move down in quarters of one tile height plus 5 px. For a 200 px tile that
            // is 0, 51.25, 102.5, 153.75 and 205 px below the press point, so the picked-up tile
            // ends past the next one.
            touch(MotionEvent.ACTION_MOVE, x, y + step * (second.getHeight() + 5) / 4f);
        }
        touch(MotionEvent.ACTION_UP, x, y + second.getHeight() + 5);
        // The result of waitFor is not checked here; if the swap never lands, the two assertions
        // below fail instead.
        HomeSession.waitFor(() -> !before.get(0).equals(HomeFeedTest.feedTitles(home).get(0)));

        List<Object> after = HomeFeedTest.feedTitles(home);
        // The failure message carries both orders: the old first title must now sit second and the
        // old second must sit first.
        assertEquals(before + " " + after, before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
    }

    @Test
    public void swipedTileLeavesTheFeed() throws Exception {
        Object title = HomeFeedTest.feedTitles(home).get(0);
        View first = feed.findViewHolderForAdapterPosition(1).itemView;
        float y = first.getTop() + first.getHeight() / 2f;
        downTime = SystemClock.uptimeMillis();
        // The swipe starts 20 px in from the left edge, in the middle of the first tile's height.
        touch(MotionEvent.ACTION_DOWN, 20, y);
        for (int step = 1; step <= 5; step++) {
            // The moves go in sixths of the list width. For a 720 px wide list they land at x =
            // 140, 260, 380, 500 and 620, so the release is 600 px to the right of the press.
            touch(MotionEvent.ACTION_MOVE, 20 + step * feed.getWidth() / 6f, y);
        }
        touch(MotionEvent.ACTION_UP, 20 + feed.getWidth() * 5 / 6f, y);
        assertTrue(HomeSession.waitFor(() -> !HomeFeedTest.feedTitles(home).contains(title)));
        // The feed must still hold items, so the swipe removed one tile and did not empty the
        // list.
        assertFalse(HomeFeedTest.feedTitles(home).isEmpty());
    }
}
