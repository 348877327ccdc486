package com.brarera.iqos.main.fragments.menu.navigation;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brarera.iqos.helpers.consumption.SurveySubmitRequest;
import com.brarera.iqos.helpers.preferences.AppPreferences;
import com.brarera.iqos.helpers.webservices.callbacks.ServiceErrorHandler;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.coachmarks.CoachmarksFragment;
import com.brarera.iqos.main.fragments.home.HomeSession;
import com.brarera.iqos.main.fragments.progress.ProgressContainerFragment;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserFragment;
import com.brarera.store.PMIAPPM04624.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import backend.BackendServer;
import keystore.StandInKeyStore;

/**
 * Side menus of GlobalActivity: a MENU_RIGHT item opens its section, and the coachmarks overlay
 * stays until both menus have been opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuJobsTest {

    private BackendServer server;
    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedInHost.startBackend();
        server.withdrawContent("MILESTONE_1");
        // A profiled user (the consumption given once), so no profiling overlay covers the menus.
        StandInKeyStore.install();
        AppPreferences.getInstance().saveLoginCredentials("tester@example.com", "tester");
        AppPreferences.getInstance().setPin("1234");
        AppPreferences.getInstance().setAuthToken(null);
        boolean[] answered = new boolean[1];
        new SurveySubmitRequest(10, 5, new ServiceErrorHandler() {
            @Override
            public void onSuccess(String response, int code) {
                answered[0] = true;
            }
        }, RuntimeEnvironment.getApplication()).execute();
        assertTrue(HomeSession.waitFor(() -> answered[0]));
        activity = SignedInHost.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment fragment(int id) {
        return activity.getFragmentManager().findFragmentById(id);
    }

    /** A horizontal swipe (or a tap when fromX == toX), then the slide run to its end. */
    private void swipe(float fromX, float toX) {
        SlidingMenu menu = activity.getSlidingMenu();
        long t = SystemClock.uptimeMillis();
        float y = menu.getHeight() / 2f;
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        if (fromX != toX) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rightMenuItemOpensItsSection() throws Exception {
        int width = activity.getSlidingMenu().getWidth();
        swipe(width - 10, 10);
        assertTrue(activity.getSlidingMenu().isSecondaryMenuShowing());

        ListView list = ((NavigationMenuFragment) fragment(R.id.right_drawer)).getListView();
        // Position 0 is the header spacer; the third item is MANAGE_YOUR_PROGRESS.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(await(() -> fragment(R.id.holder) instanceof ProgressContainerFragment));
        assertTrue(!activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void coachmarksStayUntilBothMenusWereOpened() throws Exception {
        activity.navigate("TRIGGERED_COACHMARKS", null);
        assertTrue(await(() -> fragment(R.id.overlay_holder) instanceof CoachmarksFragment));
        View overlay = fragment(R.id.overlay_holder).getView();
        int width = activity.getSlidingMenu().getWidth();

        swipe(10, width - 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.left).getVisibility());
        swipe(width - 5, width - 5);
        SignedInHost.idle();
        assertTrue(fragment(R.id.overlay_holder) instanceof CoachmarksFragment);

        swipe(width - 10, 10);
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.right).getVisibility());
        swipe(5, 5);
        assertTrue(await(() -> !(fragment(R.id.overlay_holder) instanceof CoachmarksFragment)));
    }

    @Test
    public void aScreenOpenedOverTheCoachmarksKeepsItsBackAction() throws Exception {
        activity.navigate("TRIGGERED_COACHMARKS", null);
        assertTrue(await(() -> fragment(R.id.overlay_holder) instanceof CoachmarksFragment));
        // The browser sets its back action on resume; the coachmarks go once it is shown.
        activity.navigate("BROWSER_WEB_VIEW", null);
        assertTrue(await(() -> fragment(R.id.holder) instanceof WebBrowserFragment
                && fragment(R.id.overlay_holder) == null));
        ShadowWebView web = shadowOf(((WebBrowserFragment) fragment(R.id.holder)).getWebView());
        web.pushEntryToHistory("http://127.0.0.1:18080/content/page.html");
        web.pushEntryToHistory("http://127.0.0.1:18080/content/other.html");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
