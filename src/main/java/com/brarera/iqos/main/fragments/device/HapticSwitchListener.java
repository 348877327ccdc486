/*
 * Checked-change listener bound to one presenter. Each toggle passes the button and its new state
 * to presenter.onChargerSwitchChanged, an instance call, whereas the other switch listeners here
 * use static forwarders.
 */
package com.brarera.iqos.main.fragments.device;

import android.widget.CompoundButton;

final class HapticSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DeviceProfilePresenter presenter;

    private HapticSwitchListener(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static CompoundButton.OnCheckedChangeListener create(DeviceProfilePresenter presenter) {
        return new HapticSwitchListener(presenter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        presenter.onChargerSwitchChanged(compoundButton, b);
    }
}
