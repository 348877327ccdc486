/*
 * A singleton stream predicate that keeps a ChargerDevice only when
 * DeviceSyncHandler.isValidCharger accepts it.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class DeviceStateFilter implements Predicate {
    private static final DeviceStateFilter INSTANCE = new DeviceStateFilter();

    private DeviceStateFilter() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        // The cast fails for any element that is not a ChargerDevice.
        return DeviceSyncHandler.isValidCharger((ChargerDevice) obj);
    }
}
