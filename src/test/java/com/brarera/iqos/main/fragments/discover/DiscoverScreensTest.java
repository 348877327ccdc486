/*
 * Reaches the products screens from home by touch and checks what each shows. openProducts touches
 * the hub's first row and waits for ProductFragment. productButton then reaches into a laid-out
 * tile of the RecyclerView for its button, and the customizer and detail tests compare the view's
 * texts before and after a touch. hubAndStaticScreensOpen skips touch: it asks open for each
 * section name and checks the type of the fragment returned.
 */
package com.brarera.iqos.main.fragments.discover;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.open;
import static com.brarera.iqos.main.activities.main.SignedInHost.touch;
import static com.brarera.iqos.main.activities.Start.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.discover.b.NewsEventsFragment;
import com.brarera.iqos.main.fragments.discover.product.ProductFragment;
import com.brarera.iqos.main.fragments.discover.product.customizer.DeviceCustomizerFragment;
import com.brarera.iqos.main.fragments.discover.product.detail.ProductDetailFragment;
import com.brarera.iqos.main.fragments.lifestyle.RrpLifestyleFragment;
import com.brarera.iqos.main.fragments.marketing.MarketingFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The discover screens: the products and what they lead to reached from home by touch; the hub and static screens by name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverScreensTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /** The products list, reached from home as a user goes: Discover, then its Products item. */
    private View openProducts() throws InterruptedException {
        // The hub's first row leads to the products list, and await covers the asynchronous
        // fragment swap.
        touch(host.discover().getChildAt(0));
        assertTrue(await(() -> host.holder() instanceof ProductFragment));
        return host.holder().getView();
    }

    /** The button of the product tile at that place in the list. */
    private static View productButton(View products, int index) {
        // getChildAt counts only tiles that are laid out, so index must fall on a visible tile.
        // Under the fixed 360x640dp size both tiles fit; an index past them returns null.
        return ((RecyclerView) products.findViewById(R.id.product_list)).getChildAt(index).findViewById(R.id.button);
    }

    /** Product tiles from the section; a tile's button opens the customizer, where a cap colour is chosen. */
    @Test
    public void productTileLeadsToCustomizerWhereCapColourIsChosen() throws Exception {
        View products = openProducts();
        // Each tile contributes a title, a description and its button text. The first tile's
        // button reads "Choose colours" and the second's "Read more".
        assertEquals(Arrays.asList("The charger", "Charges the holder between uses.", "Choose colours",
                "The holder", "Holds a stick while in use.", "Read more"), texts(products));

        touch(productButton(products, 0));
        assertTrue(await(() -> host.holder() instanceof DeviceCustomizerFragment));
        View view = host.holder().getView();
        // The customizer opens on the chargers tab with Navy as the shown colour.
        assertEquals(Arrays.asList("Chargers", "Caps", "Navy"), texts(view));

        touch(view.findViewById(R.id.caps));
        // After the caps tab is chosen, child 1 of the colour chooser picks the second colour,
        // which changes the shown name from Navy to Gold.
        touch(((ViewGroup) view.findViewById(R.id.color_chooser_container)).getChildAt(1));
        assertEquals(Arrays.asList("Chargers", "Caps", "Gold"), texts(view));
    }

    /** A product's read-more opens the detail; each of its tabs shows its own list. */
    @Test
    public void productOpensItsDetailWhoseTabsSwitchTheList() throws Exception {
        // Tile 1's button is "Read more", so it opens the detail. The first tab is selected,
        // showing "The charger".
        touch(productButton(openProducts(), 1));
        assertTrue(await(() -> host.holder() instanceof ProductDetailFragment));
        View detail = host.holder().getView();
        assertEquals(Arrays.asList("Charger", "Holder", "The charger"), texts(detail));

        // Touches the tab's custom view, since a TabLayout tab is not itself a View. Choosing tab
        // 1 changes the shown text to "The holder".
        touch(((TabLayout) detail.findViewById(R.id.tabs)).getTabAt(1).getCustomView());
        assertEquals(Arrays.asList("Charger", "Holder", "The holder"), texts(detail));
    }

    /** The discover hub and the layout-only screens open by their names. */
    @Test
    public void hubAndStaticScreensOpen() {
        // open returns the fragment shown for the section name, so each instanceof confirms which
        // class that name maps to.
        assertTrue(open(host.activity, "DISCOVER", null) instanceof DiscoverFragment);
        assertTrue(open(host.activity, "DISCOVER_NEWS_EVENTS", null) instanceof NewsEventsFragment);
        assertTrue(open(host.activity, "DISCOVER_LIFESTYLE", null) instanceof RrpLifestyleFragment);
        assertTrue(open(host.activity, "RRP_PRODUCT_MARKETING", null) instanceof MarketingFragment);
    }
}
