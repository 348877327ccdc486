package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.ProductInfo;

/**
 * A singleton predicate that drops any ProductInfo whose device serial number is null. It protects
 * ProductIdMapper, which runs next in DeviceSyncTask.
 */
final class NonNullProductFilter implements Predicate {
    private static final NonNullProductFilter INSTANCE = new NonNullProductFilter();

    private NonNullProductFilter() {}

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object obj) {
        return ((ProductInfo) obj).getDeviceSerialNumber() != null;
    }
}
