/*
 * Each run calls the presenter's static refreshDevice, so the refresh can be handed to a scheduler
 * as a plain Runnable.
 */
package com.brarera.iqos.main.fragments.device;

final class RefreshDeviceRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private RefreshDeviceRunnable(DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new RefreshDeviceRunnable(presenter);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.refreshDevice(presenter);
    }
}
