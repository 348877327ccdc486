package com.brarera.iqos.main.fragments.moreabout;

import static com.brarera.iqos.main.activities.main.SignedInHost.idle;
import static com.brarera.iqos.main.activities.main.SignedInHost.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.BaseFragment;
import com.brarera.iqos.main.fragments.NoSectionFragment;
import com.brarera.iqos.main.fragments.RrpAboutFragment;
import com.brarera.iqos.main.fragments.RrpStoreFragment;
import com.brarera.iqos.main.fragments.ac.moreabouttext.MoreAboutTextFragment;
import com.brarera.iqos.main.fragments.rrpgeneral.RrpGeneralFragment;
import com.brarera.iqos.main.fragments.testimonials.TestimonialsFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** More-about pager, its text page, the testimonial and static screens, an unknown section. */
@RunWith(RobolectricTestRunner.class)
public class MoreAboutScreensTest {

    @Rule
    public final SignedInHost host = new SignedInHost();

    /** The pager holds the configured screens; a page asking for it hides the page indicator. */
    @Test
    public void pagerShowsConfiguredScreensAndHidesIndicatorWhereAsked() {
        Fragment moreAbout = open(host.activity, "MORE_ABOUT", null);
        ViewPager pager = moreAbout.getView().findViewById(R.id.view_pager);
        View indicator = moreAbout.getView().findViewById(R.id.page_indicator);
        // Two pages are configured: a text page first, then a general page.
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem returns the fragment the adapter keeps for that position, so its type
        // tells which screen the page shows.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof MoreAboutTextFragment);
        // The first page leaves the indicator fully visible.
        assertEquals(1f, indicator.getAlpha(), 0f);

        pager.setCurrentItem(1);
        // The page change is posted, so the looper runs before the page and the indicator are
        // checked.
        idle();
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof RrpGeneralFragment);
        // The second page asks for the indicator to be hidden, so its alpha drops to 0.
        assertEquals(0f, indicator.getAlpha(), 0f);
    }

    /** The text screen's close button is a back press (the activity's back action runs). */
    @Test
    public void textScreenCloseGoesBack() {
        Fragment text = open(host.activity, "MORE_ABOUT_TEXT", null);
        AtomicBoolean back = new AtomicBoolean();
        // Replaces the activity's back action with a flag, so the test can see that the close
        // button called it.
        host.activity.setBackAction(() -> back.set(true));
        text.getView().findViewById(R.id.close_button).performClick();
        assertTrue(back.get());
    }

    /** Testimonials read their own section; static screens and an unknown name get their fragments. */
    @Test
    public void testimonialStaticAndUnknownScreens() {
        // The testimonial screen reports the section it was opened with.
        assertEquals("RRP_TESTIMONIAL", ((BaseFragment) open(host.activity, "RRP_TESTIMONIAL", null)).getSection());
        assertTrue(open(host.activity, "RRP_GENERAL", null) instanceof RrpGeneralFragment);
        assertTrue(open(host.activity, "RRP_ABOUT", null) instanceof RrpAboutFragment);
        assertTrue(open(host.activity, "RRP_STORE", null) instanceof RrpStoreFragment);
        assertTrue(open(host.activity, "NOT_A_SECTION", null) instanceof NoSectionFragment);
    }
}
