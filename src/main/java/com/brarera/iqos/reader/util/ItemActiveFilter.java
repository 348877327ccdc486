/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$10 as a Stream-library Predicate, shared as
 * one stateless instance that casts each element to Device.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.Device;

final class ItemActiveFilter implements Predicate {

    private static final ItemActiveFilter INSTANCE = new ItemActiveFilter();

    private ItemActiveFilter() {

        super();
    }

    public static Predicate getInstance() {

        return INSTANCE;
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$10((Device) testedObject);
    }
}
