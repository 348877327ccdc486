package com.brarera.iqos.main.fragments.device;

import android.widget.CompoundButton;

/**
 * Forwards haptic profile switch changes, with the switch and its new state, to the fragment.
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final DeviceDetailFragment fragment;

    private CheckedChangeListener(DeviceDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(final DeviceDetailFragment fragment) {
        return new CheckedChangeListener(fragment);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceDetailFragment.onHapticProfileSwitched(fragment, buttonView, isChecked);
    }
}
