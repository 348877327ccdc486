/*
 * Forwards close-button taps to the presenter's goBack, which runs the screen's back handling; the
 * presenter is read from the fragment on each click.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class ProfileDevelopmentCloseClickListener implements View.OnClickListener {

    private final ProfileDevelopmentFragment fragment;

    private ProfileDevelopmentCloseClickListener(ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileDevelopmentFragment fragment) {
        return new ProfileDevelopmentCloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.goBack();
    }

}
