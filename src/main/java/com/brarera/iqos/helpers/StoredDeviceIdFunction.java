/*
 * Singleton Function mapping a ChargerDevice to its address string. syncBondedDevices uses it to
 * collect the addresses of chargers already in the repository.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class StoredDeviceIdFunction implements Function {
    private static final StoredDeviceIdFunction INSTANCE = new StoredDeviceIdFunction();

    private StoredDeviceIdFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        ChargerDevice device = (ChargerDevice)value;
        return device.getAddress();
    }
}
