/*
 * Popup cancel callback: when the popup reports it was cancelled, it calls the presenter's
 * onCancel, the same method the connect screen's cancel button reaches through
 * CancelClickListener.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class PairingCancelListener implements PopupCancelListener {
    private final BluetoothConnectPresenterImpl presenter;

    private PairingCancelListener(BluetoothConnectPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static PopupCancelListener create(BluetoothConnectPresenterImpl presenter) {
        return new PairingCancelListener(presenter);
    }

    @Override
    public void onPopupCancelled() {
        presenter.onCancel();
    }
}
