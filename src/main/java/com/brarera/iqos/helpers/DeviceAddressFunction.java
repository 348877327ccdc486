/*
 * Stateless singleton raw Function that maps a BluetoothDevice to its address.
 * refreshStoredDevices uses it to build the snapshot of every bonded address.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Function;

final class DeviceAddressFunction implements Function {
    private static final DeviceAddressFunction INSTANCE = new DeviceAddressFunction();

    private DeviceAddressFunction() {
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
