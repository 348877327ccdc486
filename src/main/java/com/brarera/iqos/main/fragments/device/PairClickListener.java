/*
 * Turns a click on the pair control into a call to the fragment's static pair handler, passing
 * along the fragment captured at creation and the clicked view.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

final class PairClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private PairClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new PairClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onPairClick(fragment, view);
    }
}
