package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;

/**
 * Shared stateless mapper from a charger to its code identify value, read through Device.
 */
final class DeviceFieldMapper implements q {
    private static final DeviceFieldMapper INSTANCE = new DeviceFieldMapper();

    private DeviceFieldMapper() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return ((Device) (ChargerDevice) obj).getCodeIdentify();
    }
}
