/*
 * Stateless singleton raw Function that maps a BluetoothDevice to its address string.
 * syncBondedDevices uses it to collect the addresses of pattern-matching bonded devices.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Function;

final class BondedDeviceAddressFunction implements Function {
    private static final BondedDeviceAddressFunction INSTANCE = new BondedDeviceAddressFunction();

    private BondedDeviceAddressFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return device.getAddress();
    }
}
