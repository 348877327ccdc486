/*
 * Keeps analytics user properties current by listening for device connection changes, device
 * updates and Bluetooth adapter state changes, and calling the matching AnalyticsTracker setters.
 * Nothing is received until register runs, and AnalyticsTracker.init must have run before any
 * broadcast arrives, since getTracker returns the shared instance.
 */
package com.brarera.iqos.main.analytics;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.brarera.iqos.reader.util.BluetoothBondHelper;

public class AnalyticsReceiver extends BroadcastReceiver {

    private AnalyticsTracker getTracker() {
        return AnalyticsTracker.getInstance();
    }

    public static void register(Context context) {
        AnalyticsReceiver instance = new AnalyticsReceiver();
        IntentFilter filter = new IntentFilter("com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED");
        filter.addAction("ACTION_DEVICE_UPDATE");
        // The two app-internal actions go through LocalBroadcastManager, so only broadcasts sent
        // within this process arrive.
        LocalBroadcastManager.getInstance(context).registerReceiver(instance, filter);
        // On API 26 and later the same instance is also registered with the context for system
        // Bluetooth state broadcasts; on older versions register does not subscribe to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter filterBluetooth = new IntentFilter();
            filterBluetooth.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.registerReceiver(instance, filterBluetooth);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.example.bluetooth.le.ACTION_CONNECTION_STATE_CHANGED":
                getTracker().setConnectedDevicesProperty();
                break;
            case "ACTION_DEVICE_UPDATE":
                getTracker().setDeviceSerialProperties();
                getTracker().setRegisteredDevicesProperty();
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Only STATE_ON and STATE_TURNING_OFF update the adapter flag and the status
                // property; turning on, fully off or a missing extra (read as -1) are ignored. The
                // flag is set first because setBluetoothStatusProperty reads it.
                if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON){
                    BluetoothBondHelper.setAdapterEnabled(true);

                    getTracker().setBluetoothStatusProperty();
                } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_TURNING_OFF){
                    BluetoothBondHelper.setAdapterEnabled(false);

                    getTracker().setBluetoothStatusProperty();
                }
                break;
        }
    }
}
