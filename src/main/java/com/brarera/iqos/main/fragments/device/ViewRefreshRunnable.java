/*
 * Runnable that passes the presenter captured by create to the static
 * DeviceProfilePresenter.refreshViews, so a view refresh can be scheduled to run later.
 */
package com.brarera.iqos.main.fragments.device;

final class ViewRefreshRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private ViewRefreshRunnable(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new ViewRefreshRunnable(presenter);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.refreshViews(presenter);
    }
}
