/*
 * Stateless singleton Predicate over address strings that passes an address only when
 * BondBroadcastReceiver.restoreKnownDevice returns false. syncBondedDevices applies it before the
 * unknown-device check.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.service.BondBroadcastReceiver;

final class NotBondReceiverFilter implements Predicate {
    private static final NotBondReceiverFilter INSTANCE = new NotBondReceiverFilter();

    private NotBondReceiverFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value) {
        String address = (String)value;
        return !BondBroadcastReceiver.restoreKnownDevice(address);
    }
}
