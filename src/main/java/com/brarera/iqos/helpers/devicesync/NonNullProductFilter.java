package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.ap;
import com.brarera.iqos.data.ProductInfo;

/**
 * Drops products with no serial so the mapper after it never normalizes a null serial.
 */
final class NonNullProductFilter implements ap {
    private static final NonNullProductFilter INSTANCE = new NonNullProductFilter();

    private NonNullProductFilter() {}

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return ((ProductInfo) obj).getDeviceSerialNumber() != null;
    }
}
