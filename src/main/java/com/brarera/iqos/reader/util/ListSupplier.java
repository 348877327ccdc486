/*
 * Wraps DeviceRepository.lambda$updateDeviceBLEaddress$11 as a Stream-library Supplier. The list
 * captured at creation is passed to that method on every get call.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Supplier;

import java.util.List;

final class ListSupplier implements Supplier {

    private final List items;

    private ListSupplier(final List items) {

        super();

        this.items = items;
    }

    public static Supplier of(final List items) {

        return new ListSupplier(items);
    }

    @Override
    public Object get() {

        return DeviceRepository.lambda$updateDeviceBLEaddress$11(items);
    }
}
