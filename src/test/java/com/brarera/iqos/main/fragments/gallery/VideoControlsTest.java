/*
 * Opens ONBOARDING, moves the pager to page 1 and taps the play icon. It checks that the VideoView
 * received the onboarding URL from the local server and is playing. A tap on the wrapper then
 * reveals action_video, whose clicks alternate between pause and play. SignedInHost.idle between
 * the steps lets each change settle before the next.
 */
package com.brarera.iqos.main.fragments.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.brarera.iqos.main.activities.main.GlobalActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;


/** The inline player of the onboarding video: a tap on the video shows the play/pause button, which toggles playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoControlsTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone();

    @Test
    public void tapShowsPlayPauseThatTogglesPlayback() throws Exception {
        GlobalActivity activity = host.activity;
        activity.navigate("ONBOARDING", null);
        SignedInHost.idle();
        ((ViewPager) activity.findViewById(R.id.onboarding_view_pager)).setCurrentItem(1, false);
        SignedInHost.idle();
        activity.findViewById(R.id.play_icon).performClick();
        SignedInHost.idle();

        VideoView video = activity.findViewById(R.id.video_view);
        ShadowVideoView player = shadowOf(video);
        assertEquals("http://127.0.0.1:18080/media/files/onboarding.mp4", player.getVideoURIString());
        assertTrue(video.isPlaying());

        View button = activity.findViewById(R.id.action_video);
        activity.findViewById(R.id.video_wrapper).performClick();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The shadow records the player state, so PAUSE here and isPlaying after the second click
        // show that the button toggles.
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        button.performClick();
        assertTrue(video.isPlaying());
    }
}
