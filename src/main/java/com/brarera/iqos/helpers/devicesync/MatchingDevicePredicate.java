/*
 * Tests a stored manual device against one server product. It matches when WildcardMatcher.matches
 * accepts the device address with the product's codentify id, or when the address equals the
 * product's serial, ignoring case.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.ProductInfo;
import com.brarera.iqos.reader.storage.model2.ManualDevice;
import com.brarera.iqos.reader.storage.model2.WildcardMatcher;

final class MatchingDevicePredicate implements Predicate {

    private final ProductInfo device;

    private MatchingDevicePredicate(ProductInfo device) {
        this.device = device;
    }

    public static Predicate of(ProductInfo device) {
        return new MatchingDevicePredicate(device);
    }

    @Override
    public boolean test(Object product) {
        // The serial is compared unnormalized, as the server sent it.
        return WildcardMatcher.matches(((ManualDevice) product).getAddress(), device.getCodentifyId())
                || ((ManualDevice) product).getAddress().equalsIgnoreCase(device.getDeviceSerialNumber());
    }
}
