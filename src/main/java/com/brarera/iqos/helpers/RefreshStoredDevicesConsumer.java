package com.brarera.iqos.helpers;

import com.a.a.a.h;

/**
 * Ignores its value; any element reaching it refreshes the saved address list.
 */
final class RefreshStoredDevicesConsumer implements h {
    private static final RefreshStoredDevicesConsumer INSTANCE = new RefreshStoredDevicesConsumer();

    private RefreshStoredDevicesConsumer() {
    }

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object value) {
        BluetoothHelper.refreshStoredDevices();
    }
}
