package com.brarera.iqos.reader.util;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

/**
 * Stateless mapper from HolderDevice, kept as one shared instance.
 */
final class HolderMapperB implements q {

    private static final HolderMapperB INSTANCE = new HolderMapperB();

    private HolderMapperB() {

        super();
    }

    public static q getInstance() {

        return INSTANCE;
    }

    @Override
    public Object a(final Object applyingObject) {

        return DeviceRepository.lambda$getSelected$21((HolderDevice) applyingObject);
    }
}
