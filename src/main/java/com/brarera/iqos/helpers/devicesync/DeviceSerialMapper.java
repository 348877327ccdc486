/*
 * A singleton stream function that maps a ChargerDevice to the string that
 * DeviceSyncHandler.getChargerSerial returns for it.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class DeviceSerialMapper implements Function {
    private static final DeviceSerialMapper INSTANCE = new DeviceSerialMapper();

    private DeviceSerialMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // Any element that is not a ChargerDevice makes the cast throw ClassCastException.
        return DeviceSyncHandler.getChargerSerial((ChargerDevice) obj);
    }
}
