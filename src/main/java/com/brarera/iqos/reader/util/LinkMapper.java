/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$6 as a Stream-library Function, shared as
 * one stateless instance that casts each element to PairedDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

final class LinkMapper implements Function {

    private static final LinkMapper INSTANCE = new LinkMapper();

    private LinkMapper() {

        super();
    }

    public static Function getInstance() {

        return INSTANCE;
    }

    @Override
    public Object apply(final Object applyingObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$6((PairedDevice) applyingObject);
    }
}
