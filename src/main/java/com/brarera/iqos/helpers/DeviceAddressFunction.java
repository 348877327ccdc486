package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.q;

/**
 * Maps a bonded BluetoothDevice to its address.
 */
final class DeviceAddressFunction implements q {
    private static final DeviceAddressFunction INSTANCE = new DeviceAddressFunction();

    private DeviceAddressFunction() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return device.getAddress();
    }
}
