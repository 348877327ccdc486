/*
 * Builds two home tiles directly through TileFactory inside a plain Activity, gives each the same
 * two-item gallery, and checks the text they show. tile() assembles the arguments a tile reads:
 * the configured HOME entry for the template type, and a header map that holds the gallery under
 * the given key. The carousel's pages appear asynchronously, so the test waits for them; the
 * tabbed gallery is checked at once and again after the second tab is selected.
 */
package com.brarera.iqos.main.fragments.an.d.carousel;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.iqos.screens.tiles.TileFactory;
import com.brarera.iqos.screens.tiles.TileView;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The carousel tile (template J) shows its gallery's items as pages (CarouselItemFragment); the
 * gallery tile (template K) shows the title of the tab the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class CarouselGalleryTest {

    /**
     * The gallery sits at header[galleryKey].ITEMS, and each item carries only a title_text.
     */
    private static TileView tile(Activity activity, FrameLayout parent, String type, String galleryKey) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        for (String title : new String[]{"First page", "Second page"}) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("title_text", title);
            items.add(item);
        }
        HashMap<String, Object> gallery = new HashMap<>();
        gallery.put("ITEMS", items);
        HashMap<String, Object> header = new HashMap<>();
        header.put(galleryKey, gallery);
        Bundle args = new Bundle();
        args.putSerializable("CONTENT_TYPE_HEADER_MAP", header);
        // The HOME section's ITEMS are searched for the entry whose CONTENT_TYPE equals type; if
        // several match, the last one wins, and if none matches, CONTENT_TYPE_MAP is left out.
        for (java.util.Map<String, Object> typeMap : JsonUtils.asMapList(
                ConfigurationManager2.getInstance().getSectionMap("HOME").get("ITEMS"))) {
            if (type.equals(typeMap.get("CONTENT_TYPE"))) {
                // The entry is copied into a HashMap, which is Serializable, for putSerializable.
                args.putSerializable("CONTENT_TYPE_MAP", new HashMap<>(typeMap));
            }
        }
        TileView tile = new TileFactory(activity, parent).createTile(TileFactory.typeNameToId(type));
        // The tile's view is attached to the parent before setArguments runs.
        parent.addView(tile.getView());
        tile.setArguments(args);
        return tile;
    }

    @Test
    public void carouselPagesAndGalleryTabsShowTheirItems() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // Tiles added to this FrameLayout are then inside the activity's window.
        activity.setContentView(parent);

        TileView carousel = tile(activity, parent, "TEMPLATE_J", "CAROUSEL_GALLERY");
        assertTrue(HomeSession.waitFor(() -> HomeSession.texts(carousel.getView()).contains("First page")));

        TileView gallery = tile(activity, parent, "TEMPLATE_K", "CAROUSEL_BUTTONS_GALLERY");
        assertTrue(HomeSession.texts(gallery.getView()).contains("First page"));
        ((TabLayout) gallery.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(HomeSession.texts(gallery.getView()).contains("Second page"));
    }
}
