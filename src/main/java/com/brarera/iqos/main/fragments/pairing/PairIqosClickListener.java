/*
 * Forwards taps on the pairing tile to the ProfileDevelopmentFragment's presenter, read on each
 * click, which navigates to the pairing screen.
 */
package com.brarera.iqos.main.fragments.pairing;

import android.view.View;

final class PairIqosClickListener implements View.OnClickListener {

    private final ProfileDevelopmentFragment fragment;

    private PairIqosClickListener(ProfileDevelopmentFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ProfileDevelopmentFragment fragment) {
        return new PairIqosClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.openPairIqos();
    }

}
