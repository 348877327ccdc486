/*
 * Adapts GattRequestQueue.acceptsCharacteristic to a stream Predicate and shares one stateless
 * instance. Each element it tests must be a BluetoothGattCharacteristic, or the cast throws
 * ClassCastException.
 */
package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattCharacteristic;

import com.annimon.stream.function.Predicate;

final class CharacteristicFilter implements Predicate {

    private static final CharacteristicFilter INSTANCE = new CharacteristicFilter();

    private CharacteristicFilter() {
        // do nothing
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object ch) {
        return GattRequestQueue.acceptsCharacteristic((BluetoothGattCharacteristic)ch);
    }
}
