/*
 * Forwards taps on the interests tile to the ProfileDevelopmentFragment's presenter, read on each
 * click, which navigates to the interests screen.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class InterestsClickListener implements View.OnClickListener {

    private final ProfileDevelopmentFragment fragment;

    private InterestsClickListener(ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileDevelopmentFragment fragment) {
        return new InterestsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openInterests();
    }

}
