package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

/**
 * A stream predicate that keeps a ChargerDevice whose serial number appears in the list given to
 * create.
 */
final class ListContainsFilter implements Predicate {
    private final List items;

    private ListContainsFilter(List items) {
        // The list is stored by reference, so later changes to it affect later tests.
        this.items = items;
    }

    public static Predicate create(List items) {
        return new ListContainsFilter(items);
    }

    @Override
    public boolean test(Object obj) {
        // Matching uses List.contains, which means equals on the exact string with no
        // normalization applied.
        return items.contains(((ChargerDevice) obj).getSerialNumber());
    }
}
