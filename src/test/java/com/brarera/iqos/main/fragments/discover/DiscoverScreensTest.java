package com.brarera.iqos.main.fragments.discover;

import static com.brarera.iqos.main.activities.main.SignedInHost.idle;
import static com.brarera.iqos.main.activities.main.SignedInHost.open;
import static com.brarera.iqos.main.activities.Start.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.discover.b.NewsEventsFragment;
import com.brarera.iqos.main.fragments.discover.product.customizer.DeviceCustomizerFragment;
import com.brarera.iqos.main.fragments.lifestyle.RrpLifestyleFragment;
import com.brarera.iqos.main.fragments.marketing.MarketingFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The discover screens, opened through the main shell's navigation. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreensTest {

    @Rule
    public final SignedInHost host = new SignedInHost();

    /** Product tiles from the section; a tile's button opens the customizer, where a cap colour is chosen. */
    @Test
    public void productTileLeadsToCustomizerWhereCapColourIsChosen() {
        Fragment products = open(host.activity, "DISCOVER_PRODUCTS", null);
        assertEquals(Arrays.asList("The charger", "Charges the holder between uses.", "Choose colours",
                "The holder", "Holds a stick while in use."), texts(products.getView()));

        products.getView().findViewById(R.id.button).performClick();
        idle();
        Fragment customizer = host.activity.getHolderFragment();
        assertTrue(customizer instanceof DeviceCustomizerFragment);
        View view = customizer.getView();
        assertEquals(Arrays.asList("Chargers", "Caps", "Navy"), texts(view));

        view.findViewById(R.id.caps).performClick();
        ((ViewGroup) view.findViewById(R.id.color_chooser_container)).getChildAt(1).performClick();
        assertEquals(Arrays.asList("Chargers", "Caps", "Gold"), texts(view));
    }

    /** Each tab of the detail screen shows its own list. */
    @Test
    public void detailTabsSwitchTheList() {
        Fragment detail = open(host.activity, "DISCOVER_DETAIL", null);
        assertEquals(Arrays.asList("Charger", "Holder", "The charger"), texts(detail.getView()));

        ((TabLayout) detail.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        assertEquals(Arrays.asList("Charger", "Holder", "The holder"), texts(detail.getView()));
    }

    /** The discover hub and the layout-only screens open by their names. */
    @Test
    public void hubAndStaticScreensOpen() {
        assertTrue(open(host.activity, "DISCOVER", null) instanceof DiscoverFragment);
        assertTrue(open(host.activity, "DISCOVER_NEWS_EVENTS", null) instanceof NewsEventsFragment);
        assertTrue(open(host.activity, "DISCOVER_LIFESTYLE", null) instanceof RrpLifestyleFragment);
        assertTrue(open(host.activity, "RRP_PRODUCT_MARKETING", null) instanceof MarketingFragment);
    }
}
