/*
 * Runnable that holds a popup fragment and an activity and, when run, passes both to
 * BluetoothConnectPresenterImpl.showPairingFailDialog, so the dialog can be shown from a posted
 * task. Both references are fixed at creation.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

final class PairingDialogRunnable implements Runnable {
    private final PopupTextFragment dialog;
    private final Activity activity;

    private PairingDialogRunnable(PopupTextFragment dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public static Runnable create(PopupTextFragment dialog, Activity activity) {
        return new PairingDialogRunnable(dialog, activity);
    }

    @Override
    public void run() {
        BluetoothConnectPresenterImpl.showPairingFailDialog(dialog, activity);
    }
}
