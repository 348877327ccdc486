/*
 * Starts or removes pairing with a Bluetooth device by calling the device's createBond and
 * removeBond methods through reflection. It also caches whether the local adapter is on. Every
 * failure is logged and swallowed, so callers get no signal that a bond request did not go
 * through.
 */
package com.brarera.iqos.reader.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Method;

public class BluetoothBondHelper {

    private static final String TAG = BluetoothBondHelper.class.getSimpleName();

    /**
     * Null means the state is not yet known. The first isAdapterEnabled call fills it in, and
     * setAdapterEnabled(null) forces a fresh read on the next query.
     */
    private static Boolean adapterEnabled;

    public static void createBond(BluetoothDevice device) {
        try {
            Log.w(TAG, "Trying to bond device");
            // A null device throws NullPointerException at getClass, which the catch below logs
            // like any other failure.
            Method method = device.getClass().getMethod("createBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e(TAG, "Can't bond device", e);
        }
    }

    public static void setAdapterEnabled(Boolean newAdapterState) {
        adapterEnabled = newAdapterState;
    }

    public static boolean isAdapterEnabled() {
        if (adapterEnabled == null) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A device with no Bluetooth adapter caches false.
            adapterEnabled = (bluetoothAdapter != null)? bluetoothAdapter.isEnabled() : false;
            return adapterEnabled;
        }
        return adapterEnabled;
    }

    public static void removeBond(BluetoothDevice device) {
        Log.w(TAG, "Trying to remove bond");
        try {
            if (device != null) {
                Method method = device.getClass().getMethod("removeBond", (Class[]) null);
                method.invoke(device, (Object[]) null);
            } else {
                Log.e(TAG, "Device in null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't remove bond", e);
        }
    }
}
