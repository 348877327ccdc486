/*
 * A stateless singleton stream predicate that keeps a ChargerDevice only when
 * DeviceSyncHandler.hasHolder returns true for it.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class ConnectedDeviceFilter implements Predicate {
    private static final ConnectedDeviceFilter INSTANCE = new ConnectedDeviceFilter();

    private ConnectedDeviceFilter() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        // The unchecked cast throws ClassCastException if the stream holds anything other than
        // ChargerDevice.
        return DeviceSyncHandler.hasHolder((ChargerDevice) obj);
    }
}
