package com.brarera.iqos.main.fragments.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The configured page in the app's web view, its progress bar, and back through the page history. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserScreenTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void showsConfiguredPageWithProgressAndGoesBackThroughHistory() throws Exception {
        // The first sign-in's profiling steps end as ProfilingNavigator ends them: overlay gone, back unlocked.
        host.activity.removeOverlay();
        host.activity.setBackLockedOne(false);
        SignedInHost.idle();
        WebBrowserFragment browser = (WebBrowserFragment) SignedInHost.open(host.activity, "BROWSER_WEB_VIEW", null);
        WebView webView = browser.getWebView();
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://127.0.0.1:18080/content/page.html", web.getLastLoadedUrl());

        web.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, browser.getProgressBar().getVisibility());
        assertEquals(40, browser.getProgressBar().getProgress());
        web.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, browser.getProgressBar().getVisibility());

        // A link followed inside the page: the web view's history holds both pages.
        web.pushEntryToHistory("http://127.0.0.1:18080/content/page.html");
        web.pushEntryToHistory("http://127.0.0.1:18080/content/other.html");
        host.activity.onBackPressed();
        SignedInHost.idle();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("http://127.0.0.1:18080/content/page.html", webView.getUrl());
        assertFalse(host.activity.isFinishing());
        assertEquals(browser, host.activity.getHolderFragment());
    }
}
