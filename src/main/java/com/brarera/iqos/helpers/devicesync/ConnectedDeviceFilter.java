package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Shared stateless predicate that keeps chargers for which hasHolder holds.
 */
final class ConnectedDeviceFilter implements ap {
    private static final ConnectedDeviceFilter INSTANCE = new ConnectedDeviceFilter();

    private ConnectedDeviceFilter() {}

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return DeviceSyncHandler.hasHolder((ChargerDevice) obj);
    }
}
