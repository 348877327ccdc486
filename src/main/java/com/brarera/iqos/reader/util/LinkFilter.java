/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$4 as a Stream-library Predicate, shared as
 * one stateless instance that casts each element to PairedDevice.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.PairedDevice;

final class LinkFilter implements Predicate {

    private static final LinkFilter INSTANCE = new LinkFilter();

    private LinkFilter() {

        super();
    }

    public static Predicate getInstance() {

        return INSTANCE;
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$4((PairedDevice) testedObject);
    }
}
