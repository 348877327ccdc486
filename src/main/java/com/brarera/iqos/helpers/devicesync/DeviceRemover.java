/*
 * A singleton stream consumer that hands each element to DeviceSyncTask.removeStaleDevice.
 * DeviceSyncTask uses it as the last step of its removal pass.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.reader.storage.model2.Device;

final class DeviceRemover implements Consumer {
    private static final DeviceRemover INSTANCE = new DeviceRemover();

    private DeviceRemover() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        DeviceSyncTask.removeStaleDevice((Device) obj);
    }
}
