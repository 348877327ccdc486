/*
 * Forwards back-button taps to the presenter's onBack on the given InterestsFragment; the
 * presenter field is read at click time, not at creation.
 */
package com.brarera.iqos.main.fragments.cloud;

import android.view.View;

final class InterestsBackClickListener implements View.OnClickListener {

    private final InterestsFragment fragment;

    private InterestsBackClickListener(InterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(InterestsFragment fragment) {
        return new InterestsBackClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onBack();
    }

}
