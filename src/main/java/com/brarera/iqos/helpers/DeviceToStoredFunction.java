/*
 * Singleton raw Function that turns a BluetoothDevice into an OsPairedDevice through
 * BluetoothHelper.toStoredDevice, so the name comes from configuration. It is the last step of
 * filterStoredDevices.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Function;

final class DeviceToStoredFunction implements Function {
    private static final DeviceToStoredFunction INSTANCE = new DeviceToStoredFunction();

    private DeviceToStoredFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return BluetoothHelper.toStoredDevice(device);
    }
}
