/*
 * Turns a click on the unregister control into a call to the fragment's static unregister handler,
 * passing along the fragment captured at creation and the clicked view.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

final class UnregisterClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private UnregisterClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new UnregisterClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        DeviceDetailFragment.onUnregisterClick(fragment, v);
    }
}
