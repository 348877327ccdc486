package com.brarera.iqos.main.fragments.device;

import android.view.View;

/**
 * Forwards unpair (forget device) clicks to the fragment together with the clicked view.
 */
final class ForgetDeviceClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private ForgetDeviceClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new ForgetDeviceClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onUnpairClick(fragment, view);
    }
}
