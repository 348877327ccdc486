package com.brarera.iqos.helpers;

import com.a.a.a.ap;
import com.brarera.iqos.reader.service.BondBroadcastReceiver;

/**
 * Passes an address only when restoreKnownDevice returns false for it.
 */
final class NotBondReceiverFilter implements ap {
    private static final NotBondReceiverFilter INSTANCE = new NotBondReceiverFilter();

    private NotBondReceiverFilter() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value) {
        String address = (String)value;
        // The call runs for every address tested, so it may have effects beyond the test.
        return !BondBroadcastReceiver.restoreKnownDevice(address);
    }
}
