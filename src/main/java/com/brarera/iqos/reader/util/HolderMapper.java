package com.brarera.iqos.reader.util;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper from HolderDevice, kept as a single shared instance.
 */
final class HolderMapper implements q {

    private static final HolderMapper INSTANCE = new HolderMapper();

    private HolderMapper() {

        super();
    }

    public static q getInstance() {

        return INSTANCE;
    }

    @Override
    public Object a(final Object applyingObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$12((HolderDevice) applyingObject);
    }
}
