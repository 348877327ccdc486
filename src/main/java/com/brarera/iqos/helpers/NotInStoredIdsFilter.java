/*
 * Predicate over ChargerDevice that keeps chargers whose address is not in the supplied set.
 * syncBondedDevices applies it with the matching bonded addresses to choose which stored chargers
 * go to addCharger.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

import java.util.Set;

final class NotInStoredIdsFilter implements Predicate {
    private final Set storedIds;

    private NotInStoredIdsFilter(Set ids) {
        this.storedIds = ids;
    }

    public static Predicate create(Set ids) {
        return new NotInStoredIdsFilter(ids);
    }

    @Override
    public boolean test(Object value) {
        ChargerDevice device = (ChargerDevice)value;
        String address = device.getAddress();
        return !storedIds.contains(address);
    }
}
