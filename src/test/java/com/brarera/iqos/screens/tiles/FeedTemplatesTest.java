/*
 * Publishes one piece of content per letter and opens the home screen. For each adapter item whose
 * CONTENT_TYPE starts with TEMPLATE_, it scrolls to that item's row, waits until the row is bound
 * and checks that the row's texts include the item's title_text.
 */
package com.brarera.iqos.screens.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The feed shows content of the template types in their tiles, each with its title, under the
 * date tile of today.
 */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner.class)
public class FeedTemplatesTest {

    /**
     * K is not among these letters; the final count requires exactly one TEMPLATE_ item per
     * letter, so an extra or a missing template row fails the test.
     */
    private static final String TEMPLATES = "ABCDEFGHIJLMN";

    @Rule
    public final HomeSession.PerTest fixture = new HomeSession.PerTest();

    @Test
    public void templateContentShowsInItsTiles() throws Exception {
        for (char letter : TEMPLATES.toCharArray()) {
            fixture.session.server.publishContent("Template_" + letter, "Template " + letter);
        }
        HomeFragment home = fixture.session.startHome();
        RecyclerView feed = home.getRecyclerView();
        List items = ((HomeFragment.ContentAdapter) feed.getAdapter()).getItems();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String type = String.valueOf(((Map) items.get(i)).get("CONTENT_TYPE"));
            if (type.startsWith("TEMPLATE_")) {
                // Adapter positions run one ahead of item indices because position 0 is the date
                // tile checked at the end.
                int position = i + 1;
                feed.scrollToPosition(position);
                // scrollToPosition only asks for a layout, so the holder may not exist yet;
                // reading it before waitFor succeeds would give null.
                HomeSession.waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
                List<String> texts = HomeSession.texts(feed.findViewHolderForAdapterPosition(position).itemView);
                assertTrue(type + " " + texts, texts.contains(((Map) items.get(i)).get("title_text")));
                shown.add(type);
            }
        }
        assertEquals(TEMPLATES.length(), shown.size());

        feed.scrollToPosition(0);
        HomeSession.waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null);
        // Today's date as two-digit day, full month name and four-digit year, in the default
        // locale.
        assertTrue(HomeSession.texts(feed.findViewHolderForAdapterPosition(0).itemView)
                .contains(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(new Date())));
    }
}
