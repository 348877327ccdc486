/*
 * Runnable that calls handleBackPress on the presenter captured by create, so that call can be
 * handed to anything that takes a Runnable.
 */
package com.brarera.iqos.main.fragments.device;

final class CallbackRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private CallbackRunnable(final DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new CallbackRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.handleBackPress();
    }
}
