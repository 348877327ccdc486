package com.brarera.iqos.main.fragments.menu.navigation;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.coachmarks.CoachmarksFragment;
import com.brarera.iqos.main.fragments.progress.ProgressContainerFragment;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * Side menus of GlobalActivity: a MENU_RIGHT item opens its section, and the coachmarks overlay
 * stays until both menus have been opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /** A horizontal swipe (or a tap when fromX == toX), then the slide run to its end. */
    private void swipe(float fromX, float toX) {
        SignedInHost.swipe(host.activity, fromX, toX);
    }

    @Test
    public void rightMenuItemOpensItsSection() throws Exception {
        int width = host.activity.getSlidingMenu().getWidth();
        swipe(width - 10, 10);
        assertTrue(host.activity.getSlidingMenu().isSecondaryMenuShowing());

        ListView list = ((NavigationMenuFragment) host.fragment(R.id.right_drawer)).getListView();
        // Position 0 is the header spacer; the third item is MANAGE_YOUR_PROGRESS.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(await(() -> host.fragment(R.id.holder) instanceof ProgressContainerFragment));
        assertTrue(!host.activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void coachmarksStayUntilBothMenusWereOpened() throws Exception {
        host.activity.navigate("TRIGGERED_COACHMARKS", null);
        assertTrue(await(() -> host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment));
        View overlay = host.fragment(R.id.overlay_holder).getView();
        int width = host.activity.getSlidingMenu().getWidth();

        swipe(10, width - 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.left).getVisibility());
        swipe(width - 5, width - 5);
        SignedInHost.idle();
        assertTrue(host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment);

        swipe(width - 10, 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.right).getVisibility());
        swipe(5, 5);
        assertTrue(await(() -> !(host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment)));
    }

    @Test
    public void aScreenOpenedOverTheCoachmarksKeepsItsBackAction() throws Exception {
        host.activity.navigate("TRIGGERED_COACHMARKS", null);
        assertTrue(await(() -> host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment));
        // The browser sets its back action on resume; the coachmarks go once it is shown.
        host.activity.navigate("BROWSER_WEB_VIEW", null);
        assertTrue(await(() -> host.fragment(R.id.holder) instanceof WebBrowserFragment
                && host.fragment(R.id.overlay_holder) == null));
        ShadowWebView web = shadowOf(((WebBrowserFragment) host.fragment(R.id.holder)).getWebView());
        web.pushEntryToHistory("http://127.0.0.1:18080/content/page.html");
        web.pushEntryToHistory("http://127.0.0.1:18080/content/other.html");
        host.activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(host.activity.isFinishing());
    }
}
