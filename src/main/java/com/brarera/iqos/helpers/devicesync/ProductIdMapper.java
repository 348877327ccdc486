package com.brarera.iqos.helpers.devicesync;

import com.a.a.a.q;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.util.RevisionUtils;

/**
 * Maps a product to its serial with the hex prefix normalized, so it can match stored serials.
 */
final class ProductIdMapper implements q {
    private static final ProductIdMapper INSTANCE = new ProductIdMapper();

    private ProductIdMapper() {}

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return RevisionUtils.normalizeHexPrefix(((ProductInfo) obj).getDeviceSerialNumber());
    }
}
