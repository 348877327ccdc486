/*
 * Click handler for the profile's close button: each click asks the fragment's presenter to close
 * the profile, which runs the presenter's back-press handling.
 */
package com.brarera.iqos.main.fragments.profile;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private final ProfileFragment fragment;

    private CloseClickListener(final ProfileFragment fragment) {
        this.fragment = fragment;
    }

    static View.OnClickListener create(final ProfileFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void onClick(final View v) {
        fragment.presenter.closeProfile();
    }
}
