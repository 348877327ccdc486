package com.brarera.iqos.main.fragments.dgt;

import static com.brarera.iqos.main.activities.main.SignedInHost.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.BackendServer;

/**
 * DGT_CONTAINER: the bundled dgt_content is copied to the app's storage and its index.html is
 * loaded in the WebView with the language that has a localization file.
 */
@RunWith(RobolectricTestRunner.class)
public class DgtJobsTest {

    private BackendServer server;
    private GlobalActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedInHost.startBackend();
        server.withdrawContent("MILESTONE_1");
        activity = SignedInHost.signIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webViewLoadsTheLocalIndexWithTheLocale() throws Exception {
        activity.navigate("DGT_CONTAINER", null);
        assertTrue(await(() -> holder() instanceof DgtFragment && ((DgtFragment) holder()).getWebView() != null));
        String url = shadowOf(((DgtFragment) holder()).getWebView()).getLastLoadedUrl();
        assertTrue(url, url != null && url.endsWith("/index.html?locale=en"));
        File index = new File(url.substring("file://".length(), url.indexOf('?')));
        assertTrue(index.isFile());
    }

    private Fragment holder() {
        return activity.getFragmentManager().findFragmentById(R.id.holder);
    }
}
