package com.brarera.iqos.main.fragments.rrpdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.iqos.main.fragments.event.EventFragment;
import com.brarera.iqos.main.fragments.event.small.EventSmallFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content screens a feed tile opens: an article's detail (RRP_DETAIL), an event (EVENT) with
 * its RSVP link, and the detail and small-event screens opened by name with a content's map.
 */
// A tall screen: the tapped tile is on it, as a tile the user taps is.
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private HomeSession session;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        session = new HomeSession();
        home = session.startHome();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private Fragment holder() {
        return session.activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    /** Scrolls the feed to the tile titled so and taps its button. */
    private void tapTile(String title, int buttonId) throws Exception {
        RecyclerView list = home.getRecyclerView();
        List items = ((HomeFragment.ContentAdapter) list.getAdapter()).getItems();
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            position = title.equals(((Map) items.get(i)).get("title_text")) ? i + 1 : position;
        }
        list.scrollToPosition(position);
        final int target = position;
        HomeSession.waitFor(() -> list.findViewHolderForAdapterPosition(target) != null);
        list.findViewHolderForAdapterPosition(target).itemView.findViewById(buttonId).performClick();
        HomeSession.waitFor(() -> !(holder() instanceof HomeFragment));
    }

    @Test
    public void articleOpensItsDetail() throws Exception {
        tapTile("Article 2", R.id.learn_more_button);
        assertTrue(String.valueOf(holder()), holder() instanceof RrpDetailFragment);
        assertTrue(HomeSession.texts(holder().getView()).contains("Article 2"));
    }

    @Test
    public void eventShowsItsPlaceAndRsvpOpensTheLink() throws Exception {
        tapTile("Tasting evening", R.id.learn_more_button);
        assertTrue(String.valueOf(holder()), holder() instanceof EventFragment);
        List<String> texts = HomeSession.texts(holder().getView());
        assertTrue(texts.toString(), texts.contains("Main Street 1") && texts.contains("An evening in the store."));

        View rsvp = holder().getView().findViewById(R.id.rsvp_button);
        assertEquals(View.VISIBLE, rsvp.getVisibility());
        rsvp.performClick();
        Intent browse = shadowOf(session.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.getDataString(), browse.getDataString().startsWith(session.server.getBaseUrl() + "events/"));
    }

    @Test
    public void cardAndSmallEventOpenByName() throws Exception {
        HashMap<String, Object> card = new HashMap<>();
        card.put("title_text", "Tip card");
        card.put("Body", "Clean the holder every day, with the brush.");
        Bundle args = new Bundle();
        args.putSerializable("CONTENT_TYPE_HEADER_MAP", card);
        session.activity.navigateWithTag("CARD", args, null);
        HomeSession.waitFor(() -> holder() instanceof RrpDetailFragment);
        assertTrue(HomeSession.texts(holder().getView()).contains("Clean the holder every day, with the brush."));

        HashMap<String, Object> event = new HashMap<>();
        event.put("title_text", "Tasting evening");
        event.put("description_text", "An evening in the store.");
        Bundle eventArgs = new Bundle();
        eventArgs.putSerializable("CONTENT_TYPE_HEADER_MAP", event);
        session.activity.navigateWithTag("EVENT_SMALL", eventArgs, null);
        HomeSession.waitFor(() -> holder() instanceof EventSmallFragment);
        assertTrue(HomeSession.texts(holder().getView()).contains("Tasting evening"));
    }
}
