/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$12 as a Stream-library Function, shared as
 * one stateless instance that casts each element to HolderDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

final class HolderMapper implements Function {

    private static final HolderMapper INSTANCE = new HolderMapper();

    private HolderMapper() {

        super();
    }

    public static Function getInstance() {

        return INSTANCE;
    }

    @Override
    public Object apply(final Object applyingObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$12((HolderDevice) applyingObject);
    }
}
