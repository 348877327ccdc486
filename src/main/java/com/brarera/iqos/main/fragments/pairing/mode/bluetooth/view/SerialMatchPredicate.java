/*
 * Stream filter used by onProceed: it casts each item to Device and keeps it only when its serial
 * number equals the presenter's serialNumber, which must be non-null when test runs.
 */
package com.brarera.iqos.main.fragments.pairing.mode.bluetooth.view;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.Device;

final class SerialMatchPredicate implements Predicate {
    private final NamingPresenter presenter;

    private SerialMatchPredicate(NamingPresenter presenter) {
        this.presenter = presenter;
    }

    public static Predicate create(NamingPresenter presenter) {
        return new SerialMatchPredicate(presenter);
    }

    @Override
    public boolean test(Object t) {
        return NamingPresenter.matchesSerialNumber(presenter, (Device) t);
    }
}
