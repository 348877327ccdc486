/*
 * Stateless singleton predicate that casts each tested item to Message2 and delegates to
 * BluetoothConnectPresenterImpl.checkIfStartsWithInit; an item of any other type makes test throw
 * ClassCastException.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.frame.Message2;

final class ChargerDevicePredicate implements Predicate {
    private static final ChargerDevicePredicate INSTANCE = new ChargerDevicePredicate();

    private ChargerDevicePredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object t) {
        return BluetoothConnectPresenterImpl.checkIfStartsWithInit((Message2) t);
    }
}
