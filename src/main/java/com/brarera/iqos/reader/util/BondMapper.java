package com.brarera.iqos.reader.util;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Stateless mapper over ChargerDevice, kept as one shared instance.
 */
final class BondMapper implements q {

    private static final BondMapper INSTANCE = new BondMapper();

    private BondMapper() {

        super();
    }

    public static q getInstance() {

        return INSTANCE;
    }

    @Override
    public Object a(final Object applyingObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$2((ChargerDevice) applyingObject);
    }
}
