/*
 * Drives the onboarding pager end to end against a local backend. The single test starts the
 * backend, signs in through SignedInHost and navigates to ONBOARDING. It then walks the pager by
 * clicking each page's buttons, idling the main looper after every click and checking which
 * screens the activity lists. The server field is shared with the @After method, which stops the
 * backend. holderOf finds a page's fragment by its screen tag among all of the activity's
 * fragments.
 */
package com.brarera.iqos.main.fragments.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.main.activities.Start;
import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the onboarding pager: an image page, then a video page whose play loads the video; next on the last page leaves. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Assigned inside the test rather than in a setup method, so stopBackend relies on the test
     * having reached startBackend.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void pagesLeadToTheVideoAndOut() throws Exception {
        server = SignedInHost.startBackend();
        GlobalActivity activity = SignedInHost.signIn();
        activity.navigate("ONBOARDING", null);
        // navigate builds the pager asynchronously, so the view is polled through await rather
        // than looked up once. The assertion fails if the view never appears.
        assertTrue(SignedInHost.await(() -> activity.findViewById(R.id.onboarding_view_pager) != null));
        ViewPager pager = activity.findViewById(R.id.onboarding_view_pager);
        // Exactly two pages: the image page at index 0 and the video page at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        View first = pager.getChildAt(0);
        // The first page has no page before it, so its previous button is GONE and takes no layout
        // space.
        assertEquals(View.GONE, first.findViewById(R.id.previous_button).getVisibility());

        first.findViewById(R.id.next_button).performClick();
        // idle runs the queued main-thread work from the click, so the page change has settled
        // before getCurrentItem is read.
        SignedInHost.idle();
        assertEquals(1, pager.getCurrentItem());
        // The video page is found by its screen tag, not by pager child. holderOf returns null if
        // no fragment carries the tag, and then the next line throws.
        Fragment video = holderOf(activity, "ONBOARDING_VIDEO_TEXT");
        assertEquals("[Get to know your device, Skip]", Start.texts(video.getView()).toString());
        // Checked before play, so the later check shows that the play click itself added
        // VIDEO_FULLSCREEN.
        assertFalse(Start.screens(activity).contains("VIDEO_FULLSCREEN"));
        // play loads the configured video inside the page
        video.getView().findViewById(R.id.play_icon).performClick();
        SignedInHost.idle();
        assertTrue(Start.screens(activity).contains("VIDEO_FULLSCREEN"));

        // next on the last page ends the onboarding: the content is brought up to date
        video.getView().findViewById(R.id.next_button).performClick();
        SignedInHost.idle();
        assertTrue(Start.screens(activity).contains("PROFILING_WELCOME"));
    }

    /**
     * Scans the fragment manager in order and returns the first BaseFragment whose getScreenTag
     * equals screen, skipping other fragment types. Calling equals on screen means a fragment with
     * a null tag simply does not match.
     */
    private static Fragment holderOf(GlobalActivity activity, String screen) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof com.brarera.iqos.main.fragments.BaseFragment && screen.equals(((com.brarera.iqos.main.fragments.BaseFragment) f).getScreenTag())) {
                return f;
            }
        }
        return null;
    }
}
