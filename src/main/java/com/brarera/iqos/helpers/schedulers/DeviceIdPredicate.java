/*
 * Tests whether a ProductInfo belongs to a given local device id, either through WildcardMatcher
 * against its getCodentifyId value or by a case-insensitive match with its serial number.
 */
package com.brarera.iqos.helpers.schedulers;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.storage.model2.WildcardMatcher;

final class DeviceIdPredicate implements Predicate {
    private final String deviceId;

    private DeviceIdPredicate(String deviceId) {
        this.deviceId = deviceId;
    }

    public static Predicate create(String deviceId) {
        return new DeviceIdPredicate(deviceId);
    }

    @Override
    public boolean test(Object o) {
        // Any object that is not a ProductInfo throws ClassCastException here.
        ProductInfo productInfo = (ProductInfo) o;
        return WildcardMatcher.matches(deviceId, productInfo.getCodentifyId()) ||
                deviceId.equalsIgnoreCase(productInfo.getDeviceSerialNumber());
    }
}
