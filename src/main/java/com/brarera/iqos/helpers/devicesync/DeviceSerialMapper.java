package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Shared stateless mapper from a charger to the value getChargerSerial returns for it.
 */
final class DeviceSerialMapper implements q {
    private static final DeviceSerialMapper INSTANCE = new DeviceSerialMapper();

    private DeviceSerialMapper() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return DeviceSyncHandler.getChargerSerial((ChargerDevice) obj);
    }
}
