package com.brarera.iqos.main.fragments.device;

import android.view.View;

/**
 * Forwards find device clicks (the holder vibrates) to the fragment together with the clicked view.
 */
final class VibrationTestClickListener implements View.OnClickListener {
    private final DeviceDetailFragment fragment;

    private VibrationTestClickListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final DeviceDetailFragment fragment) {
        return new VibrationTestClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        DeviceDetailFragment.onFindDeviceClick(fragment, view);
    }
}
