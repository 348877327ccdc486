package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.List;

/**
 * Keeps chargers whose serial is in the given list; it holds the list passed in, not a copy.
 */
final class ListContainsFilter implements ap {
    private final List items;

    private ListContainsFilter(List items) {
        this.items = items;
    }

    public static ap create(List items) {
        return new ListContainsFilter(items);
    }

    @Override
    public boolean test(Object obj) {
        return items.contains(((ChargerDevice) obj).getSerialNumber());
    }
}
