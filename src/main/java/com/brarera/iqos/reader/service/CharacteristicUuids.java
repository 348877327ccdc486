/*
 * Gives the five characteristic UUIDs from BluetoothLeService as a new fixed-size list on each
 * call. Arrays.asList lets elements be replaced but not added or removed.
 */
package com.brarera.iqos.reader.service;

import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

/**
 * The characteristics a read cycle uses; the legacy firmware characteristics stay out of it.
 */
final class CharacteristicUuids {

    private CharacteristicUuids() {
    }

    static Collection<UUID> all() {
        return Arrays.asList(
                BluetoothLeService.SERIAL_NUMBER_UUID,
                BluetoothLeService.SOFTWARE_REVISION_UUID,
                BluetoothLeService.STATUS_UUID,
                BluetoothLeService.FEATURE_UUID,
                BluetoothLeService.CONTROL_POINT_UUID);
    }
}
