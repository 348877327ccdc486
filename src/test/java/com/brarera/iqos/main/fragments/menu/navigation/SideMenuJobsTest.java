/*
 * Checks the right navigation menu and the coachmarks overlay of GlobalActivity. The host rule
 * starts a profiled session without the milestone. A right-menu item opens its section, and the
 * bottom button opens the store finder. After a new start and a PIN typed by touch, the coachmarks
 * stay until both menus have been opened and do not come back on a later start. A screen opened
 * over the coachmarks keeps its own back action. startAndEnterPin swaps the rule's activity for a
 * freshly launched one, so the host helpers act on the new activity.
 */
package com.brarera.iqos.main.fragments.menu.navigation;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.RrpFindStoreFragment;
import com.brarera.iqos.main.fragments.coachmarks.CoachmarksFragment;
import com.brarera.iqos.main.fragments.home.HomeFragment;
import com.brarera.iqos.main.fragments.pin.screen.PinFragment;
import com.brarera.iqos.main.fragments.progress.ProgressContainerFragment;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/**
 * Side menus of GlobalActivity: a MENU_RIGHT item opens its section, and the coachmarks overlay,
 * shown once after the PIN, stays until both menus have been opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SideMenuJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /** A horizontal swipe (or a tap when fromX == toX), then the slide run to its end. */
    private void swipe(float fromX, float toX) {
        SignedInHost.swipe(host.activity, fromX, toX);
    }

    @Test
    public void rightMenuItemOpensItsSection() throws Exception {
        // rightMenu leaves the secondary menu showing, as the next assertion checks.
        ListView list = host.rightMenu().getListView();
        assertTrue(host.activity.getSlidingMenu().isSecondaryMenuShowing());
        // Position 0 is the header spacer; the third item is MANAGE_YOUR_PROGRESS.
        SignedInHost.touch(list.getChildAt(3));
        assertTrue(await(() -> host.fragment(R.id.holder) instanceof ProgressContainerFragment));
        // Opening a section also closes the menus.
        assertTrue(!host.activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void findAStoreOpensTheFindStoreScreen() throws Exception {
        NavigationMenuFragment menu = host.rightMenu();
        assertEquals("Find a store", menu.getBottomButton().getText().toString());
        SignedInHost.touch(menu.getBottomButton());
        assertTrue(await(() -> host.fragment(R.id.holder) instanceof RrpFindStoreFragment));
        // The store finder's whole text: its title and the single sentence below it.
        assertEquals(Arrays.asList("Find a store", "Our stores sell devices and accessories and help you with"
                + " repairs and replacements."), Start.texts(host.fragment(R.id.holder).getView()));
    }

    /** The program started anew by the signed-in user (terms accepted), the PIN typed by touch. */
    private void startAndEnterPin() throws Exception {
        Start.signIn(SignedInHost.EMAIL, SignedInHost.PASSWORD, SignedInHost.PIN);
        AppPreferences.getInstance().setTermsAccepted(true);
        // Stored in the rule so that overlay(), holder() and rightMenu() use the relaunched
        // activity.
        host.activity = (GlobalActivity) Start.launch();
        assertTrue(host.overlay() instanceof PinFragment);
        SignedInHost.touchPin(host.overlay().getView(), SignedInHost.PIN);
        // Polls in 50 ms steps until the content is unlocked and the PIN screen has left the
        // overlay.
        assertTrue(await(50, () -> !GlobalActivity.contentLocked && !(host.overlay() instanceof PinFragment)));
    }

    @Test
    public void coachmarksShowOnceAfterThePinUntilBothMenusWereOpened() throws Exception {
        startAndEnterPin();
        assertTrue(host.overlay() instanceof CoachmarksFragment);
        assertTrue(host.holder() instanceof HomeFragment);
        View overlay = host.fragment(R.id.overlay_holder).getView();
        int width = host.activity.getSlidingMenu().getWidth();

        // Opens the left menu, and the coachmarks show their left part.
        swipe(10, width - 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.left).getVisibility());
        // A tap near the right edge; the coachmarks remain afterwards because only one menu has
        // been opened so far.
        swipe(width - 5, width - 5);
        SignedInHost.idle();
        assertTrue(host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment);

        // A swipe from the right edge to the left opens the right menu, and the coachmarks' right
        // part shows.
        swipe(width - 10, 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.right).getVisibility());
        swipe(5, 5);
        // With both menus opened, the next tap is followed by the coachmarks leaving the overlay
        // holder.
        assertTrue(await(() -> !(host.fragment(R.id.overlay_holder) instanceof CoachmarksFragment)));

        // a later start: the PIN, then home with no coachmarks
        startAndEnterPin();
        // The second start passes the PIN again and comes up without coachmarks, so they show only
        // once.
        assertFalse(host.overlay() instanceof CoachmarksFragment);
    }

    @Test
    public void aScreenOpenedOverTheCoachmarksKeepsItsBackAction() throws Exception {
        startAndEnterPin();
        assertTrue(host.overlay() instanceof CoachmarksFragment);
        // The browser, from the right menu's in-app page, sets its back action on resume; the
        // coachmarks go once it is shown.
        SignedInHost.touch(host.rightMenu().getListView().getChildAt(7));
        assertTrue(await(() -> host.fragment(R.id.holder) instanceof WebBrowserFragment
                && host.fragment(R.id.overlay_holder) == null));
        // The browser's history is filled by hand, so the back press has a page to go back to.
        ShadowWebView web = shadowOf(((WebBrowserFragment) host.fragment(R.id.holder)).getWebView());
        web.pushEntryToHistory("http://127.0.0.1:18080/content/page.html");
        web.pushEntryToHistory("http://127.0.0.1:18080/content/other.html");
        host.activity.onBackPressed();
        // The back press went to the browser exactly once.
        assertEquals(1, web.getGoBackInvocations());
        // The activity stays open, so the browser's back action, not the activity's default
        // finish, handled the press.
        assertFalse(host.activity.isFinishing());
    }
}
