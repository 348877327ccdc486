package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Shared stateless predicate that keeps chargers for which isValidCharger holds.
 */
final class DeviceStateFilter implements ap {
    private static final DeviceStateFilter INSTANCE = new DeviceStateFilter();

    private DeviceStateFilter() {}

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return DeviceSyncHandler.isValidCharger((ChargerDevice) obj);
    }
}
