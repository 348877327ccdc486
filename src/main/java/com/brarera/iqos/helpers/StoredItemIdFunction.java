package com.brarera.iqos.helpers;

import com.a.a.a.q;
import com.brarera.iqos.reader.storage.model2.Device;

/**
 * Maps a stored Device to its address for set lookups.
 */
final class StoredItemIdFunction implements q {
    private static final StoredItemIdFunction INSTANCE = new StoredItemIdFunction();

    private StoredItemIdFunction() {
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object value) {
        Device device = (Device)value;
        return device.getAddress();
    }
}
