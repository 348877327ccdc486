/*
 * Popup cancel callback that calls retryPairing on the presenter, so cancelling the popup it is
 * attached to starts another pairing attempt.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class RetryPairingListener implements PopupCancelListener {
    private final BluetoothConnectPresenterImpl presenter;

    private RetryPairingListener(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static PopupCancelListener create(BluetoothConnectPresenterImpl presenter) {
        return new RetryPairingListener(presenter);
    }

    @Override
    public void onPopupCancelled() {
        presenter.retryPairing();
    }
}
