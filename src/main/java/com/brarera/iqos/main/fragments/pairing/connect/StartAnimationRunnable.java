/*
 * Runnable that calls startAnimations on the given presenter when run, so the animations can be
 * started from a scheduled task instead of inline.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

final class StartAnimationRunnable implements Runnable {
    private final BluetoothConnectPresenterImpl presenter;

    private StartAnimationRunnable(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(BluetoothConnectPresenterImpl presenter) {
        return new StartAnimationRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.startAnimations();
    }
}
