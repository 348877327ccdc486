/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$8 as a Stream-library Predicate, shared as
 * one stateless instance that casts each element to Device.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.Device;

final class ItemFlagFilter implements Predicate {

    private static final ItemFlagFilter INSTANCE = new ItemFlagFilter();

    private ItemFlagFilter() {

        super();
    }

    public static Predicate getInstance() {

        return INSTANCE;
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$updateDeviceBLEaddress$8((Device) testedObject);
    }
}
