/*
 * Singleton Consumer that ignores its argument and calls BluetoothHelper.refreshStoredDevices.
 * This saves a new snapshot of bonded addresses once syncBondedDevices finds a new device.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Consumer;

final class RefreshStoredDevicesConsumer implements Consumer {
    private static final RefreshStoredDevicesConsumer INSTANCE = new RefreshStoredDevicesConsumer();

    private RefreshStoredDevicesConsumer() {
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        BluetoothHelper.refreshStoredDevices();
    }
}
