/*
 * Turns a click on the clean control into a call to the fragment's static clean handler, passing
 * along the fragment captured at creation and the clicked view.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

final class CleanClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private CleanClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new CleanClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onCleanClick(fragment, view);
    }
}
