/*
 * Opens viewers of the PRODUCT_GALLERY list under a SignedInHost built without milestone and with
 * a profile. ImageActivity at items 0 and 1 must host a ZoomableImageFragment and a VideoFragment
 * respectively. Touching child 5 of Discover must start GalleryActivity, whose pager holds one
 * page that is a VideoFragment. The second test opens SimpleActivity for BROWSER_WEB_VIEW and
 * checks the page its web view loaded. Each step idles SignedInHost so fragment transactions and
 * loads have run before any assertion.
 */
package com.brarera.iqos.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.gallery.VideoFragment;
import com.brarera.iqos.main.fragments.gallery.ZoomableImageFragment;
import com.brarera.iqos.main.fragments.webbrowser.WebBrowserFragment;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image and gallery viewers for the configured gallery, and one section in its own activity. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /**
     * The list extra selects the configured gallery and number selects the item by zero-based
     * index; in this gallery 0 is an image item and 1 a video item.
     */
    private static Intent gallery(Class<?> viewer, int number) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putExtra("list", "PRODUCT_GALLERY").putExtra("number", number);
    }

    /** An item with a video URL plays in the video player, any other is shown as a zoomable image. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void viewersChooseVideoForVideoItemsAndImageOtherwise() throws Exception {
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, gallery(ImageActivity.class, 0)).setup().get();
        SignedInHost.idle();
        assertTrue(image.getFragmentManager().findFragmentById(R.id.gallery_fragment) instanceof ZoomableImageFragment);
        ImageActivity video = Robolectric.buildActivity(ImageActivity.class, gallery(ImageActivity.class, 1)).setup().get();
        SignedInHost.idle();
        assertTrue(video.getFragmentManager().findFragmentById(R.id.gallery_fragment) instanceof VideoFragment);

        // the gallery from the start: Discover's gallery link, by touch, opens it at the link's item
        SignedInHost.touch(host.discover().getChildAt(5));
        // The touch only records the started intent on the host activity's shadow. That intent is
        // then used to build GalleryActivity by hand.
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        GalleryActivity pager = Robolectric.buildActivity(GalleryActivity.class, next).setup().get();
        SignedInHost.idle();
        ViewPager pages = pager.findViewById(R.id.pager);
        // The adapter holds exactly one page, and the first fragment is a VideoFragment, the
        // link's item.
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(pager.getFragmentManager().getFragments().get(0) instanceof VideoFragment);
    }

    /** The section named by the extras is the one screen of the activity. */
    @Test
    public void simpleActivityHostsTheLinkedSection() {
        // Both section_link and config_section name BROWSER_WEB_VIEW.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleActivity.class)
                .putExtra("section_link", "BROWSER_WEB_VIEW").putExtra("config_section", "BROWSER_WEB_VIEW");
        SimpleActivity simple = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        SignedInHost.idle();
        WebBrowserFragment browser = (WebBrowserFragment) simple.getFragmentManager().findFragmentById(R.id.holder);
        // The expected page is on port 18080, written as a literal rather than built from
        // DEFAULT_PORT as in CriticalUpdateTest.
        assertEquals("http://127.0.0.1:18080/content/page.html",
                org.robolectric.Shadows.shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}
