/*
 * Keeps characteristics whose UUID is in the given collection. The collection is stored by
 * reference, not copied, so later changes to it change what the filter accepts.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.function.Predicate;

import java.util.Collection;
import java.util.UUID;

/***
 * A predicate that finds given characteristics uuid
 */
final class UuidFilter implements Predicate {

    private final Collection uuids;

    private UuidFilter(Collection uuids) {
        super();
        this.uuids = uuids;
    }

    public static Predicate of(Collection uuids) {
        return new UuidFilter(uuids);
    }

    @Override
    public boolean test(Object ch) {
        final UUID charUuid = ((BluetoothGattCharacteristic) ch).getUuid();
        // An empty collection rejects every characteristic.
        return uuids.contains(charUuid);
    }
}
