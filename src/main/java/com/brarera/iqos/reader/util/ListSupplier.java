package com.brarera.iqos.reader.util;

import com.a.a.a.aq;

import java.util.List;

/**
 * Supplier that keeps a list and delegates producing a value from it to DeviceRepository.
 */
final class ListSupplier implements aq {

    private final List items;

    private ListSupplier(final List items) {

        super();

        this.items = items;
    }

    public static aq of(final List items) {

        return new ListSupplier(items);
    }

    @Override
    public Object b() {

        return DeviceRepository.lambda$updateDeviceBLEaddress$11(items);
    }
}
