package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.h;
import com.brarera.iqos.reader.storage.model2.Device;

/**
 * Shared consumer that removes each device it receives through removeStaleDevice.
 */
final class DeviceRemover implements h {
    private static final DeviceRemover INSTANCE = new DeviceRemover();

    private DeviceRemover() {}

    public static h getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        DeviceSyncTask.removeStaleDevice((Device) obj);
    }
}
