/*
 * Keeps only manual devices flagged as BLE; handleDeviceUpdate uses the result to choose between
 * saving a manual record and creating a charger record.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ManualDevice;

final class ReadyStoragePredicate implements Predicate {

    private static final ReadyStoragePredicate INSTANCE = new ReadyStoragePredicate();

    private ReadyStoragePredicate() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object product) {
        return ((ManualDevice) product).isBleDevice();
    }
}
