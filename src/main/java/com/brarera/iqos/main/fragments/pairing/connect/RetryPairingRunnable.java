/*
 * Runnable form of retryPairing, used when a new pairing attempt should run as a posted or delayed
 * task instead of a direct call.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

final class RetryPairingRunnable implements Runnable {
    private final BluetoothConnectPresenterImpl presenter;

    private RetryPairingRunnable(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(BluetoothConnectPresenterImpl presenter) {
        return new RetryPairingRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.retryPairing();
    }
}
