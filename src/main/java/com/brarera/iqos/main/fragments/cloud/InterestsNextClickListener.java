/*
 * Forwards next-button taps to the presenter's onNext on the given InterestsFragment; the listener
 * holds only the fragment and reads its presenter on each click.
 */
package com.brarera.iqos.main.fragments.cloud;

import android.view.View;

final class InterestsNextClickListener implements View.OnClickListener {

    private final InterestsFragment fragment;

    private InterestsNextClickListener(InterestsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(InterestsFragment fragment) {
        return new InterestsNextClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onNext();
    }

}
