/*
 * Runnable that passes the presenter captured by create to the static
 * DeviceProfilePresenter.dismissPopup, so closing a popup can be scheduled as a task.
 */
package com.brarera.iqos.main.fragments.device;

final class DismissRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private DismissRunnable(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new DismissRunnable(presenter);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.dismissPopup(presenter);
    }
}
