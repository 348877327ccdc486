package com.brarera.iqos.reader.util;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper from HolderDevice, kept as one shared instance.
 */
final class HolderMapperC implements q {

    private static final HolderMapperC INSTANCE = new HolderMapperC();

    private HolderMapperC() {

        super();
    }

    public static q getInstance() {

        return INSTANCE;
    }

    @Override
    public Object a(final Object applyingObject) {

        return DeviceRepository.lambda$followHolder$18((HolderDevice) applyingObject);
    }
}
