/*
 * Runnable that keeps a popup fragment and an activity and, when run, passes both to
 * BluetoothConnectPresenterImpl.showPairingSuccessDialog, so the success dialog can be shown from
 * a posted or delayed task.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

final class PairingSuccessRunnable implements Runnable {
    private final PopupTextFragment dialog;
    private final Activity activity;

    private PairingSuccessRunnable(PopupTextFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static Runnable create(PopupTextFragment dialog, Activity activity) {
        return new PairingSuccessRunnable(dialog, activity);
    }

    @Override
    public void run() {
        BluetoothConnectPresenterImpl.showPairingSuccessDialog(dialog, activity);
    }
}
