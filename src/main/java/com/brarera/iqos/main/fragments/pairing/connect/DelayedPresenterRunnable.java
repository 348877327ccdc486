/*
 * Runnable that hands its presenter to the static BluetoothConnectPresenterImpl.onResumeDelayed
 * when run, so that resume work can be scheduled as a task instead of being called inline.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

final class DelayedPresenterRunnable implements Runnable {
    private final BluetoothConnectPresenterImpl presenter;

    private DelayedPresenterRunnable(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(BluetoothConnectPresenterImpl presenter) {
        return new DelayedPresenterRunnable(presenter);
    }

    @Override
    public void run() {
        BluetoothConnectPresenterImpl.onResumeDelayed(presenter);
    }
}
