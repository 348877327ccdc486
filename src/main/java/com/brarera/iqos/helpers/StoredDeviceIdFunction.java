package com.brarera.iqos.helpers;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Maps a stored charger to its address.
 */
final class StoredDeviceIdFunction implements q {
    private static final StoredDeviceIdFunction INSTANCE = new StoredDeviceIdFunction();

    private StoredDeviceIdFunction() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object value) {
        ChargerDevice device = (ChargerDevice)value;
        return device.getAddress();
    }
}
