/*
 * Shared stream filter that keeps a ChargerDevice only when NotificationService.isStorageItemValid
 * accepts it.
 */
package com.brarera.iqos.notification;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * It has no state, so one instance serves every stream. Other element types throw
 * ClassCastException.
 */
final class StoragePredicate implements Predicate {
    private static final StoragePredicate instance = new StoragePredicate();

    private StoragePredicate() {
    }

    public static Predicate getInstance() {
        return instance;
    }

    @Override
    public boolean test(final Object o) {
        return NotificationService.isStorageItemValid((ChargerDevice) o);
    }
}
