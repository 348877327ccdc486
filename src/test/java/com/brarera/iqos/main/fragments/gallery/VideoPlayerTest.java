/*
 * Reaches the video test screen through the right menu and builds ImageActivity from the intent
 * that screen starts. It checks the full-screen flag, the video URI, the subtitle file, and the
 * playback report sent once the player is prepared. A second test drives SubtitleView directly
 * with a written SRT file and a MediaPlayer whose position is fixed.
 */
package com.brarera.iqos.main.fragments.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.VideoView;

import com.brarera.iqos.main.activities.ImageActivity;
import com.brarera.iqos.main.activities.main.SignedInHost;
import com.brarera.iqos.main.fragments.testscreens.VideoTestFragment;
import com.brarera.iqos.views.SubtitleView;
import com.brarera.store.PMIAPPM04624.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;


/** The video test screen, from the right menu, plays its media guid full screen, with subtitles and playback reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPlayerTest {

    @Rule
    public final SignedInHost host = new SignedInHost().withoutMilestone().profiled();

    /** The right menu's video test item, then its play button: the player, full screen. */
    private VideoFragment openTestVideo() throws Exception {
        ListView menu = host.rightMenu().getListView();
        // Position 0 is the header spacer; the eighth item is the video test screen.
        SignedInHost.touch(menu.getChildAt(8));
        assertTrue(SignedInHost.await(() -> host.holder() instanceof VideoTestFragment));
        SignedInHost.touch(host.holder().getView().findViewById(R.id.test_button));
        // Robolectric records started activities instead of launching them, so the intent is taken
        // and the activity built by hand. setup() carries it through to resumed.
        Intent next = shadowOf(host.activity).getNextStartedActivity();
        ImageActivity player = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        SignedInHost.idle();
        // Masks the window flags, so only the FLAG_FULLSCREEN bit decides the result.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        return (VideoFragment) player.getFragmentManager().findFragmentById(R.id.gallery_fragment);
    }

    @Test
    public void playsTheLinkedVideoWithSubtitlesAndReportsPlayback() throws Exception {
        VideoFragment video = openTestVideo();
        VideoView view = video.getView().findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(view);
        // The URI is set some time after the fragment appears, so it is polled before it is
        // compared.
        assertTrue(SignedInHost.await(() -> shadow.getVideoURIString() != null));
        assertEquals("http://127.0.0.1:18080/video/4711/b7ee90d7", shadow.getVideoURIString());
        assertTrue(new String(Files.readAllBytes(Paths.get(video.subtitleFile)), "UTF-8").contains("Welcome"));

        // Duration and position are set before onPrepared fires, so the report reads them in
        // seconds. 12000 ms becomes timeEnd 12.0 and 20000 ms becomes timeTotal 20.0, starting
        // from 0.0.
        shadow.setDuration(20000);
        view.seekTo(12000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(SignedInHost.await(() -> !host.server.videoReports().isEmpty()));
        // The first report is a Map whose photo_id matches the 4711 in the video URI.
        Map<?, ?> report = (Map<?, ?>) host.server.videoReports().get(0);
        assertEquals("4711", report.get("photo_id"));
        assertEquals(0.0, ((Number) report.get("timeStart")).doubleValue(), 0);
        assertEquals(12.0, ((Number) report.get("timeEnd")).doubleValue(), 0);
        assertEquals(20.0, ((Number) report.get("timeTotal")).doubleValue(), 0);
    }

    /** A subtitle file with extra blank lines (two between cues, two at the end) still shows its cues. */
    @Test
    public void subtitlesWithExtraBlankLinesStillShow() throws Exception {
        File srt = File.createTempFile("subtitles", ".srt");
        Files.write(srt.toPath(), ("1\n00:00:00,000 --> 00:00:05,000\nWelcome\n\n\n"
                + "2\n00:00:05,000 --> 00:00:09,000\nEnjoy\n\n\n").getBytes("UTF-8"));
        SubtitleView subtitles = new SubtitleView(host.activity);
        // The position is fixed at 6000 ms, inside the second cue (5000 to 9000 ms), so "Enjoy" is
        // expected rather than "Welcome".
        subtitles.setPlayer(new MediaPlayer() {
            @Override
            public int getCurrentPosition() {
                return 6000;
            }
        });
        subtitles.setSubFile(srt);
        // Calls run once directly instead of waiting for it to be scheduled.
        subtitles.run();
        assertEquals("Enjoy", subtitles.getText().toString());
    }
}
