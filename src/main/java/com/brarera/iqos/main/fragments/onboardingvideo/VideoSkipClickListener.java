/*
 * Forwards a skip button click to the fragment's presenter, which handles a back press and
 * refreshes a GlobalActivity host's content.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.view.View;

final class VideoSkipClickListener implements View.OnClickListener {

    private final OnboardingVideoFragment fragment;

    private VideoSkipClickListener(OnboardingVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OnboardingVideoFragment fragment) {
        return new VideoSkipClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.skip();
    }
}
