package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Function;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.util.RevisionUtils;

/**
 * A singleton stream function that maps a ProductInfo to its device serial, passed through
 * RevisionUtils.normalizeHexPrefix.
 */
final class ProductIdMapper implements Function {
    private static final ProductIdMapper INSTANCE = new ProductIdMapper();

    private ProductIdMapper() {}

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object obj) {
        // Callers must filter out null serials first, as DeviceSyncTask does with
        // NonNullProductFilter.
        return RevisionUtils.normalizeHexPrefix(((ProductInfo) obj).getDeviceSerialNumber());
    }
}
