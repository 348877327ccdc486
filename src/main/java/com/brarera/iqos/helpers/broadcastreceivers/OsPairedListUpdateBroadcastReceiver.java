/*
 * Keeps the app's stored device list in step with the system's Bluetooth bonds. It reacts only to
 * a bond being removed, or to a bond finishing (bonding to bonded). In either case it calls
 * BluetoothHelper.refreshStoredDevices.
 */
package com.brarera.iqos.helpers.broadcastreceivers;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.BluetoothHelper;
import com.brarera.iqos.helpers.log.AppLogger;

public class OsPairedListUpdateBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = OsPairedListUpdateBroadcastReceiver.class.getSimpleName();

    /**
     * Registers a fresh receiver on the given context, and only on API 26 (O) and above. On older
     * versions this method does nothing.
     */
    public static void register(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
            context.registerReceiver(new OsPairedListUpdateBroadcastReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Missing extras default to -1. That value matches neither branch, so such a broadcast is
        // ignored.
        final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
        if (bondState == BluetoothDevice.BOND_NONE) {
            AppLogger.logDebug(TAG, "BOND NONE");
            BluetoothHelper.refreshStoredDevices();
        } else if (previousBondState == BluetoothDevice.BOND_BONDING && bondState == BluetoothDevice.BOND_BONDED) {
            AppLogger.logDebug(TAG, "BOND BONDED");
            BluetoothHelper.refreshStoredDevices();
        }
    }
}
