/*
 * Turns a click on the firmware control into a call to the fragment's static firmware handler,
 * passing along the fragment captured at creation and the clicked view.
 */
package com.brarera.iqos.main.fragments.device;

import android.view.View;

final class FirmwareClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private FirmwareClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new FirmwareClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onFirmwareClick(fragment, view);
    }
}
