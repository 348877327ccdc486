/*
 * Wraps DeviceRepository.lambda$followHolder$18 as a Stream-library Function, shared as one
 * stateless instance that casts each element to HolderDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

final class HolderMapperC implements Function {

    private static final HolderMapperC INSTANCE = new HolderMapperC();

    private HolderMapperC() {

        super();
    }

    public static Function getInstance() {

        return INSTANCE;
    }

    @Override
    public Object apply(final Object applyingObject) {

        return DeviceRepository.lambda$followHolder$18((HolderDevice) applyingObject);
    }
}
