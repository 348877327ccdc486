/*
 * Stateless singleton filter that casts every tested item to Message2 and returns what
 * BluetoothConnectPresenterImpl.checkIfStartsWithConfig says about it; passing a non-Message2 item
 * throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.pairing.connect;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.frame.Message2;

final class PairedDevicePredicate implements Predicate {
    private static final PairedDevicePredicate INSTANCE = new PairedDevicePredicate();

    private PairedDevicePredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object t) {
        return BluetoothConnectPresenterImpl.checkIfStartsWithConfig((Message2) t);
    }
}
