/*
 * Reaches the Discover hub through host.discover() and compares the texts of its view, in order,
 * with the title and items. It then touches rows: the first leads to ProductFragment, and after
 * popping back to DiscoverFragment the fourth leads to MarketingFragment. The fixed screen size
 * keeps these rows laid out, since a ListView only holds children for the rows on screen.
 */
package com.brarera.iqos.main.fragments.discover;

import static com.brarera.iqos.main.activities.Start.texts;
import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static com.brarera.iqos.main.activities.main.SignedInHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.discover.product.ProductFragment;
import com.brarera.iqos.main.fragments.marketing.MarketingFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The Discover hub, reached from home's navigation: its title and items, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscoverHubJobTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    @Test
    public void hubListsItsItemsAndEachOpensItsScreen() throws Exception {
        ListView list = host.discover();
        // The title "Discover" comes first, then the six item labels in list order.
        assertEquals(Arrays.asList("Discover", "Products", "News and events", "Lifestyle", "Offers", "More about",
                "Product video"),
                texts(host.holder().getView()));

        touch(list.getChildAt(0));
        assertTrue(await(() -> host.holder() instanceof ProductFragment));

        // After popping, the list is looked up again from the current holder rather than reusing
        // list, since the returning fragment may have built a new view.
        host.activity.getFragmentManager().popBackStack();
        assertTrue(await(() -> host.holder() instanceof DiscoverFragment));
        // Child index 3 is the fourth row of the list, counted among laid-out rows only.
        touch(((ListView) host.holder().getView().findViewById(R.id.list)).getChildAt(3));
        assertTrue(await(() -> host.holder() instanceof MarketingFragment));
    }
}
