/*
 * Opens content screens from the home feed and by name. The per-test HomeSession fixture starts
 * the home fragment before each test. tapTile finds a tile by its title in the adapter's items,
 * scrolls to it, taps a button in its row and waits until the holder shows something other than
 * home. openByName instead navigates with a header map in the arguments. The checks read the
 * holder fragment's type and texts, and for the RSVP button, the intent it starts.
 */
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

import org.junit.Before;
import org.junit.Rule;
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

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    /**
     * The home fragment returned by the fixture; its recycler view is the feed that tapTile
     * searches.
     */
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        home = fixture.session.startHome();
    }

    /**
     * Returns whatever fragment the holder shows now; it is read afresh on each call because
     * navigation replaces it.
     */
    private Fragment holder() {
        return fixture.session.activity.getFragmentManager().findFragmentById(R.id.holder);
    }

    /** Scrolls the feed to the tile titled so and taps its button. */
    private void tapTile(String title, int buttonId) throws Exception {
        RecyclerView list = home.getRecyclerView();
        List items = ((HomeFragment.ContentAdapter) list.getAdapter()).getItems();
        // Stays -1 when no item has the title, and the wait below then has no row to find.
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            // Keeps the last item with that title and maps item index i to adapter position i + 1,
            // so item 0 sits at position 1.
            position = title.equals(((Map) items.get(i)).get("title_text")) ? i + 1 : position;
        }
        list.scrollToPosition(position);
        final int target = position;
        // The scroll takes effect at the next layout, so the test waits for the row's view holder
        // to exist before clicking in it.
        HomeSession.waitFor(() -> list.findViewHolderForAdapterPosition(target) != null);
        list.findViewHolderForAdapterPosition(target).itemView.findViewById(buttonId).performClick();
        // Returns only after the holder has left HomeFragment, so callers can check the new screen
        // straight away.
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

        // The RSVP button must be visible, and its click must start a view intent for an address
        // under the test server's events path.
        View rsvp = holder().getView().findViewById(R.id.rsvp_button);
        assertEquals(View.VISIBLE, rsvp.getVisibility());
        rsvp.performClick();
        // Read from the activity's shadow, because the click starts another activity rather than
        // changing the screen in the holder.
        Intent browse = shadowOf(fixture.session.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertTrue(browse.getDataString(), browse.getDataString().startsWith(fixture.session.server.getBaseUrl() + "events/"));
    }

    @Test
    public void cardAndSmallEventOpenByName() throws Exception {
        // A CARD map with a title and a body; its detail screen is expected to show the body.
        HashMap<String, Object> card = new HashMap<>();
        card.put("title_text", "Tip card");
        card.put("Body", "Clean the holder every day, with the brush.");
        assertTrue(HomeSession.texts(openByName("CARD", card, RrpDetailFragment.class).getView())
                .contains("Clean the holder every day, with the brush."));

        // The small event needs only a title and a description; its screen is expected to show the
        // title.
        HashMap<String, Object> event = new HashMap<>();
        event.put("title_text", "Tasting evening");
        event.put("description_text", "An evening in the store.");
        assertTrue(HomeSession.texts(openByName("EVENT_SMALL", event, EventSmallFragment.class).getView())
                .contains("Tasting evening"));
    }

    /** Opens the content screen of the name with the content's header map, once it is shown. */
    private Fragment openByName(String name, HashMap<String, Object> header, Class<?> screen) throws Exception {
        Bundle args = new Bundle();
        // The map travels as a Serializable under CONTENT_TYPE_HEADER_MAP, which is why the
        // parameter is a HashMap rather than a Map.
        args.putSerializable("CONTENT_TYPE_HEADER_MAP", header);
        fixture.session.activity.navigateWithTag(name, args, null);
        // Waits until the holder holds an instance of the expected class, then returns that
        // fragment.
        HomeSession.waitFor(() -> screen.isInstance(holder()));
        return holder();
    }
}
