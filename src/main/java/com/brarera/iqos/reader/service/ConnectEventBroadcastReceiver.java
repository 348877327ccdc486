/*
 * Two broadcasts lead to one private reconnect step. The reconnect alarm passes its address extra,
 * and the adapter reaching STATE_ON passes null. Depending on whether the service runs and has a
 * connection for the address, reconnect then starts the BLE service, retries that one connection,
 * or refreshes all of them.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Brings connections back: the reconnect alarm a GattConnection sets (action ACTION_RECONNECT_ALARM
 * with the charger's address) and the adapter being switched on.
 */
public class ConnectEventBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectEventBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_RECONNECT_ALARM".equals(action)) {
            // A missing extra gives a null address, which reconnect treats like the adapter case,
            // so every connection is refreshed.
            String address = intent.getStringExtra("EXTRA_ALARM_DEVICE_ADDRESS");
            Log.d(TAG, "Reconnect alarm for " + address);
            reconnect(context, address);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            Log.d(TAG, "Bluetooth is on");
            reconnect(context, null);
        }
    }

    /**
     * The connection of the address tries again when it has one; otherwise the service makes the
     * connections of every stored charger, starting first if it is not running.
     */
    private static void reconnect(Context context, String address) {
        BluetoothLeService service = BluetoothLeService.getInstance();
        if (service == null) {
            // The address is not used on this path.
            BluetoothLeService.startServiceIfPaired(context);
            return;
        }
        GattConnection connection = address == null ? null : service.findConnection(address);
        if (connection != null) {
            connection.reconnectIfRequired();
        } else {
            service.refreshConnections();
        }
    }
}
