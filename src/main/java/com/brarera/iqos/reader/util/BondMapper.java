/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$2 as a Stream-library Function, shared as
 * one stateless instance that casts each element to ChargerDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class BondMapper implements Function {

    private static final BondMapper INSTANCE = new BondMapper();

    private BondMapper() {

        super();
    }

    public static Function getInstance() {

        return INSTANCE;
    }

    @Override
    public Object apply(final Object applyingObject) {

        // An element that is not a ChargerDevice throws ClassCastException here.
        return DeviceRepository.lambda$updateDeviceBLEaddress$2((ChargerDevice) applyingObject);
    }
}
