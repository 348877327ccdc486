/*
 * Runnable wrapper that calls onCancel on the given presenter when run, so cancelling can be
 * posted or scheduled as a task.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

final class CancelRunnable implements Runnable {
    private final BluetoothConnectPresenterImpl presenter;

    private CancelRunnable(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(BluetoothConnectPresenterImpl presenter) {
        return new CancelRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.onCancel();
    }
}
