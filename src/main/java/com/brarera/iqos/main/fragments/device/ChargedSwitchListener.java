/*
 * Switch listener bound to one HolderDevice rather than to a presenter: each checked-state change
 * is passed with that device, the button and the new state to the static
 * DeviceProfilePresenter.onChargedSwitchChanged.
 */
package com.brarera.iqos.main.fragments.device;

import android.widget.CompoundButton;

import com.brarera.iqos.reader.storage.model2.HolderDevice;

final class ChargedSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final HolderDevice device;

    private ChargedSwitchListener(final HolderDevice device) {
        this.device = device;
    }

    /**
     * Factory Method
     */
    public static CompoundButton.OnCheckedChangeListener create(HolderDevice device) {
        return new ChargedSwitchListener(device);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        DeviceProfilePresenter.onChargedSwitchChanged(device, compoundButton, b);
    }
}
