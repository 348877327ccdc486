/*
 * Playback callback for the video page. When the player reports onDismissed, it hides the preview
 * image, play icon, title, skip and back buttons, leaving the video area clear. The presenter's
 * resetControls shows them again.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.view.View;

import com.brarera.iqos.main.fragments.gallery.ImageGalleryCallback;

final class VideoCallbackImpl implements ImageGalleryCallback {

    private final VideoPresenterImpl presenter;

    private VideoCallbackImpl(VideoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ImageGalleryCallback create(VideoPresenterImpl presenter) {
        return new VideoCallbackImpl(presenter);
    }

    @Override
    public void onDismissed() {
        presenter.getScreen().getPreviewImage().setVisibility(View.GONE);
        presenter.getScreen().getPlayIcon().setVisibility(View.GONE);
        presenter.getScreen().getTitleText().setVisibility(View.GONE);
        presenter.getScreen().getSkipButton().setVisibility(View.GONE);
        presenter.getScreen().getBackButton().setVisibility(View.GONE);
    }
}
