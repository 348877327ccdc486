/*
 * A singleton stream function that maps a ChargerDevice to the value of getCodeIdentify.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;
import com.brarera.iqos.reader.storage.model2.Device;

final class DeviceFieldMapper implements Function {
    private static final DeviceFieldMapper INSTANCE = new DeviceFieldMapper();

    private DeviceFieldMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // The cast to ChargerDevice checks the element type first, and the widening to Device then
        // reaches getCodeIdentify.
        return ((Device) (ChargerDevice) obj).getCodeIdentify();
    }
}
