/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$3 as a Stream-library Predicate, shared as
 * one stateless instance that casts each element to ChargerDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class BondFilter implements Predicate {

    private static final BondFilter INSTANCE = new BondFilter();

    private BondFilter() {

        super();
    }

    public static Predicate getInstance() {

        return INSTANCE;
    }

    @Override
    public boolean test(final Object testedObject) {

        // An element that is not a ChargerDevice throws ClassCastException here.
        return DeviceRepository.lambda$updateDeviceBLEaddress$3((ChargerDevice) testedObject);
    }
}
