/*
 * Passes a tap on the close button to the owning MoreAboutTextFragment's presenter, reading that
 * fragment's package-private presenter field at the moment of the click.
 */
package com.brarera.iqos.main.fragments.ac.moreabouttext;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private final MoreAboutTextFragment fragment;

    private CloseClickListener(MoreAboutTextFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MoreAboutTextFragment fragment) {
        return new CloseClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.presenter.onCloseClicked();
    }
}
