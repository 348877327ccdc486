/*
 * Forwards a back button click to the fragment's presenter, which moves the activity's pager down
 * one page; the presenter is read from the fragment on each click.
 */
package com.brarera.iqos.main.fragments.onboardingvideo;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {

    private final OnboardingVideoFragment fragment;

    private VideoBackClickListener(OnboardingVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(OnboardingVideoFragment fragment) {
        return new VideoBackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.goBack();
    }

}
