/*
 * MediaPlayer completion hook for the onboarding video. When playback ends, the presenter restores
 * the preview overlay and the config-enabled buttons and rewinds the video fragment to its start.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoPresenterImpl presenter;

    private VideoCompletionListener(VideoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static MediaPlayer.OnCompletionListener create(VideoPresenterImpl presenter) {
        return new VideoCompletionListener(presenter);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        presenter.resetControls();
    }
}
