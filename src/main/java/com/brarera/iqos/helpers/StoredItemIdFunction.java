/*
 * Singleton Function mapping any stored Device to its address. filterStoredDevices uses it to
 * gather the addresses to exclude from bonded results.
 */
package com.brarera.iqos.helpers;

import com.annimon.stream.function.Function;
import com.brarera.iqos.reader.storage.model2.Device;

final class StoredItemIdFunction implements Function {
    private static final StoredItemIdFunction INSTANCE = new StoredItemIdFunction();

    private StoredItemIdFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        Device device = (Device)value;
        return device.getAddress();
    }
}
