package com.brarera.iqos.main.fragments.pairing.connect;

import com.a.a.a.ap;
import com.brarera.iqos.reader.frame.Message2;

/**
 * Stream filter passing only Message2 values that checkIfStartsWithInit accepts; any other object
 * fails the cast.
 */
final class ChargerDevicePredicate implements ap {
    private static final ChargerDevicePredicate INSTANCE = new ChargerDevicePredicate();

    private ChargerDevicePredicate() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object t) {
        return BluetoothConnectPresenterImpl.checkIfStartsWithInit((Message2) t);
    }
}
