/*
 * Checked-change listener tied to one presenter and one ChargerDevice. Each toggle hands both,
 * along with the button and its new state, to the static
 * DeviceProfilePresenter.onNotChargingChanged.
 */
package com.brarera.iqos.main.fragments.device;

import android.widget.CompoundButton;

import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class NotChargingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DeviceProfilePresenter presenter;
    /**
     * Fixed at creation, so toggles for a different ChargerDevice need a new listener.
     */
    private final ChargerDevice profile;

    private NotChargingSwitchListener(final DeviceProfilePresenter presenter, ChargerDevice profile) {
        this.presenter = presenter;
        this.profile = profile;
    }

    public static CompoundButton.OnCheckedChangeListener create(DeviceProfilePresenter presenter,ChargerDevice profile) {
        return new NotChargingSwitchListener(presenter, profile);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        DeviceProfilePresenter.onNotChargingChanged(presenter, profile, compoundButton, b);
    }
}
