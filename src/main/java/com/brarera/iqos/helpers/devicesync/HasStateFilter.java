package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Keeps only chargers with a holder attached, which SettingsKeyMapper needs to avoid a null
 * dereference.
 */
final class HasStateFilter implements ap {
    private static final HasStateFilter INSTANCE = new HasStateFilter();

    private HasStateFilter() {}

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return ((ChargerDevice) obj).getHolderDevice() != null;
    }
}
