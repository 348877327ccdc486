/*
 * Checked-change listener that sends each toggle, with its presenter, button and new state, to the
 * static DeviceProfilePresenter.onNotificationSwitched. It keeps no state besides the presenter.
 */
package com.brarera.iqos.main.fragments.device;

import android.widget.CompoundButton;

final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final DeviceProfilePresenter presenter;

    private NotificationSwitchListener(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static CompoundButton.OnCheckedChangeListener create(DeviceProfilePresenter presenter) {
        return new NotificationSwitchListener(presenter);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        DeviceProfilePresenter.onNotificationSwitched(presenter, compoundButton, b);

    }
}
