package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * A singleton predicate that keeps a ChargerDevice only when it has a non-null holder. It must run
 * before SettingsKeyMapper, which dereferences the holder.
 */
final class HasStateFilter implements Predicate {
    private static final HasStateFilter INSTANCE = new HasStateFilter();

    private HasStateFilter() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return ((ChargerDevice) obj).getHolderDevice() != null;
    }
}
