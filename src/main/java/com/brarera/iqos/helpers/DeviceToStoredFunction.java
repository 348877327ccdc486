package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.q;

/**
 * Turns a bonded device into an OsPairedDevice with the configured name.
 */
final class DeviceToStoredFunction implements q {
    private static final DeviceToStoredFunction INSTANCE = new DeviceToStoredFunction();

    private DeviceToStoredFunction() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return BluetoothHelper.toStoredDevice(device);
    }
}
