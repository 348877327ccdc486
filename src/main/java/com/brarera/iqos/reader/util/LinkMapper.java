package com.brarera.iqos.reader.util;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

/**
 * Stateless mapper over PairedDevice, kept as one shared instance.
 */
final class LinkMapper implements q {

    private static final LinkMapper INSTANCE = new LinkMapper();

    private LinkMapper() {

        super();
    }

    public static q getInstance() {

        return INSTANCE;
    }

    @Override
    public Object a(final Object applyingObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$6((PairedDevice) applyingObject);
    }
}
