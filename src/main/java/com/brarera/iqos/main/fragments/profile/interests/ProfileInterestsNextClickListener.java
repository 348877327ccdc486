/*
 * Forwards taps to the presenter's onNext, which saves the selection only when enough interests
 * are chosen; the presenter is read from the fragment on each click.
 */
package com.brarera.iqos.main.fragments.profile.interests;

import android.view.View;

/**
 * Action for the interests-next button.
 */
final class ProfileInterestsNextClickListener implements View.OnClickListener {

    private final ProfileInterestsFragment fragment;

    private ProfileInterestsNextClickListener(ProfileInterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileInterestsFragment fragment) {
        return new ProfileInterestsNextClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onNext();
    }

}
