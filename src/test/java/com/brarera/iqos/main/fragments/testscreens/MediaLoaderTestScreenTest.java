/*
 * Checks that the media loader test screen ends up showing an image. The test navigates to the
 * screen with no arguments and polls until the image view has a drawable, which is set only after
 * the download completes.
 */
package com.brarera.iqos.main.fragments.testscreens;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The media loader test screen shows its media, resolved through the media link and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTestScreenTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void showsTheDownloadedMedia() throws Exception {
        GlobalActivity activity = host.activity;
        // null is passed because this screen takes no arguments.
        activity.navigate("MEDIA_LOADER_TEST_SCREEN", null);
        SignedInHost.idle();
        ImageView media = activity.findViewById(R.id.media_loader_test);
        // The media is resolved and downloaded asynchronously, so await polls until a drawable is
        // set.
        assertTrue(SignedInHost.await(() -> media.getDrawable() != null));
    }
}
