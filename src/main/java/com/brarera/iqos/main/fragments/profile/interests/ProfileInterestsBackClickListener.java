/*
 * Forwards back-button taps to the ProfileInterestsFragment's presenter, which reuses the shared
 * interest back handling; the presenter is read on each click.
 */
package com.brarera.iqos.main.fragments.profile.interests;

import android.view.View;

final class ProfileInterestsBackClickListener implements View.OnClickListener {

    private final ProfileInterestsFragment fragment;

    private ProfileInterestsBackClickListener(ProfileInterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileInterestsFragment fragment) {
        return new ProfileInterestsBackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onBack();
    }

}
