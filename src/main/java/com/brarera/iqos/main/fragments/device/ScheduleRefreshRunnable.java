/*
 * Each run calls the presenter's static scheduleRefresh, so scheduling the next refresh can itself
 * be handed over as a plain Runnable.
 */
package com.brarera.iqos.main.fragments.device;

final class ScheduleRefreshRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private ScheduleRefreshRunnable(DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new ScheduleRefreshRunnable(presenter);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.scheduleRefresh(presenter);
    }
}
