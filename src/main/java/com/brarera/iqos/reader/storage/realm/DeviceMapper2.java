/*
 * Copies each managed PendingChargerDevice into a model2 PairedDevice for the stream in
 * DeviceStore.getAllDevices; it holds no state, so one instance is shared.
 */
package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model.chargerlife.PendingChargerDevice;

final class DeviceMapper2 implements Function {
    private static final DeviceMapper2 INSTANCE = new DeviceMapper2();

    private DeviceMapper2() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // An element of any other type throws ClassCastException here.
        PendingChargerDevice device = (PendingChargerDevice) o;
        return new com.brarera.iqos.reader.storage.model2.PairedDevice(device);
    }
}
