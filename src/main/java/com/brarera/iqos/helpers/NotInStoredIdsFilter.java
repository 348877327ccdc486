package com.brarera.iqos.helpers;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.Set;

/**
 * Passes chargers whose address is missing from the given set of bonded addresses.
 */
final class NotInStoredIdsFilter implements ap {
    private final Set storedIds;

    private NotInStoredIdsFilter(Set ids) {
        this.storedIds = ids;
    }

    public static ap create(Set ids) {
        return new NotInStoredIdsFilter(ids);
    }

    @Override
    public boolean test(Object value) {
        ChargerDevice device = (ChargerDevice)value;
        String address = device.getAddress();
        return !storedIds.contains(address);
    }
}
