/*
 * Turns a click on the back control into a call to the fragment's static back handler, passing
 * along the fragment captured at creation and the clicked view.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private BackClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new BackClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onBackClick(fragment, view);
    }
}
