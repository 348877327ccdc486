/*
 * A singleton stream function that maps a ChargerDevice to its holder's serial number.
 * DeviceSyncTask adds these serials to the keep-set.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class SettingsKeyMapper implements Function {
    private static final SettingsKeyMapper INSTANCE = new SettingsKeyMapper();

    private SettingsKeyMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // The chain throws NullPointerException when the holder is null, so HasStateFilter has to
        // run first.
        return ((ChargerDevice) obj).getHolderDevice().getSerialNumber();
    }
}
