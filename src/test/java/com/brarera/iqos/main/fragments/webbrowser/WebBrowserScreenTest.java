/*
 * Opens the in-app browser from the signed-in screen's right menu, using the host rule to drive
 * the activity. It then checks the web view's first load, how the progress bar reacts to the
 * chrome client's progress callbacks, and where a back press goes. Robolectric's ShadowWebView
 * sits between the test and the page: it records loaded URLs and back calls, and it lets the test
 * push history entries by hand.
 */
package com.brarera.iqos.main.fragments.webbrowser;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The right menu's in-app page in the app's web view, its progress bar, and back through the page history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebBrowserScreenTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    @Test
    public void showsConfiguredPageWithProgressAndGoesBackThroughHistory() throws Exception {
        // getChildAt counts only the rows currently laid out, which is why the class pins the
        // screen size and density with its qualifiers.
        ListView menu = host.rightMenu().getListView();
        // Position 0 is the header spacer; the seventh item is the in-app page.
        SignedInHost.touch(menu.getChildAt(7));
        // The test fails if await returns false, that is, if the holder never switches to the
        // browser fragment.
        assertTrue(await(() -> host.holder() instanceof WebBrowserFragment));
        WebBrowserFragment browser = (WebBrowserFragment) host.holder();
        WebView webView = browser.getWebView();
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://127.0.0.1:18080/content/page.html", web.getLastLoadedUrl());

        // A value below 100 shows the bar with that value; 100 hides it with GONE, not INVISIBLE.
        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, browser.getProgressBar().getVisibility());
        assertEquals(40, browser.getProgressBar().getProgress());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, browser.getProgressBar().getVisibility());

        // A link followed inside the page: the web view's history holds both pages.
        web.pushEntryToHistory("http://127.0.0.1:18080/content/page.html");
        web.pushEntryToHistory("http://127.0.0.1:18080/content/other.html");
        // With two history entries the web view takes the back press through one goBack call. The
        // activity stays open and keeps the browser as its holder.
        host.activity.onBackPressed();
        // Runs the work posted by the back press before anything is checked.
        SignedInHost.idle();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("http://127.0.0.1:18080/content/page.html", webView.getUrl());
        assertFalse(host.activity.isFinishing());
        assertEquals(browser, host.activity.getHolderFragment());
    }
}
