/*
 * Forwards a play icon click to the page presenter, which loads the configured video on first use
 * and then resumes it; the fragment is held, not the presenter.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.view.View;

final class PlayIconClickListener implements View.OnClickListener {

    private final OnboardingVideoFragment fragment;

    private PlayIconClickListener(OnboardingVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OnboardingVideoFragment fragment) {
        return new PlayIconClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.play();
    }
}
