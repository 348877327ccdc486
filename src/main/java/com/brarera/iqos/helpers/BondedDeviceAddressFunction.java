package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.q;

/**
 * Maps a bonded device to its address for the target set.
 */
final class BondedDeviceAddressFunction implements q {
    private static final BondedDeviceAddressFunction INSTANCE = new BondedDeviceAddressFunction();

    private BondedDeviceAddressFunction() {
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
