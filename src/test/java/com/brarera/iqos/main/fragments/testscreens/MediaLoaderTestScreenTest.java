package com.brarera.iqos.main.fragments.testscreens;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The media loader test screen shows its media, resolved through the media link and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTestScreenTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = SignedInHost.startBackend();
        backend.withdrawContent("MILESTONE_1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheDownloadedMedia() throws Exception {
        GlobalActivity activity = SignedInHost.signIn();
        activity.navigate("MEDIA_LOADER_TEST_SCREEN", null);
        SignedInHost.idle();
        ImageView media = activity.findViewById(R.id.media_loader_test);
        assertTrue(SignedInHost.await(() -> media.getDrawable() != null));
    }
}
