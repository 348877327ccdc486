/*
 * Forwards a next button click to the presenter, which advances the activity's pager or, on its
 * last page, clicks the skip button to end onboarding.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.view.View;

final class VideoNextClickListener implements View.OnClickListener {

    private final OnboardingVideoFragment fragment;

    private VideoNextClickListener(OnboardingVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OnboardingVideoFragment fragment) {
        return new VideoNextClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.goNext();
    }
}
