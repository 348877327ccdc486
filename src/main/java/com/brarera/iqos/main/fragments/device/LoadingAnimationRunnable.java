/*
 * Each run starts the presenter's loading animation through its static helper, so whoever holds
 * this Runnable can run that start later.
 */
package com.brarera.iqos.main.fragments.device;

final class LoadingAnimationRunnable implements Runnable {
    private final DeviceProfilePresenter presenter;

    private LoadingAnimationRunnable(DeviceProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(DeviceProfilePresenter presenter) {
        return new LoadingAnimationRunnable(presenter);
    }

    @Override
    public void run() {
        DeviceProfilePresenter.startLoadingAnimation(presenter);
    }
}
