/*
 * Popup cancel callback that, on cancel, passes its presenter and activity to
 * BluetoothConnectPresenterImpl.showNoSupportDialog, so cancelling one popup leads into another
 * dialog. The activity is captured when the listener is created and is not looked up again at
 * cancel time.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.callback.PopupCancelListener;

final class PairingFailListener implements PopupCancelListener {
    private final BluetoothConnectPresenterImpl presenter;
    private final Activity activity;

    private PairingFailListener(BluetoothConnectPresenterImpl presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public static PopupCancelListener create(BluetoothConnectPresenterImpl presenter, Activity activity) {
        return new PairingFailListener(presenter, activity);
    }

    @Override
    public void onPopupCancelled() {
        BluetoothConnectPresenterImpl.showNoSupportDialog(presenter, activity);
    }
}
