/*
 * Opens DGT_CONTAINER in a signed-in host and waits for the DgtFragment and its WebView. It then
 * checks the last URL the WebView loaded: it must end in /index.html?locale=en, and its path must
 * name a file that exists on disk.
 */
package com.brarera.iqos.main.fragments.dgt;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.brarera.iqos.main.activities.main.SignedInHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * DGT_CONTAINER: the bundled dgt_content is copied to the app's storage and its index.html is
 * loaded in the WebView with the language that has a localization file.
 */
@RunWith(RobolectricTestRunner.class)
public class DgtJobsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void webViewLoadsTheLocalIndexWithTheLocale() throws Exception {
        host.activity.navigate("DGT_CONTAINER", null);
        // Waits for both the fragment swap and the WebView, since navigation completes
        // asynchronously and getWebView may still return null.
        assertTrue(await(() -> host.holder() instanceof DgtFragment && ((DgtFragment) host.holder()).getWebView() != null));
        String url = shadowOf(((DgtFragment) host.holder()).getWebView()).getLastLoadedUrl();
        assertTrue(url, url != null && url.endsWith("/index.html?locale=en"));
        File index = new File(url.substring("file://".length(), url.indexOf('?')));
        assertTrue(index.isFile());
    }
}
