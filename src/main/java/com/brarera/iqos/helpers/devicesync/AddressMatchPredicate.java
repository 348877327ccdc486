/*
 * Matches stored manual devices that are BLE devices and whose address equals a given string,
 * ignoring case; canRegister uses it with a normalized serial number.
 */
package com.brarera.iqos.helpers.devicesync;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ManualDevice;

final class AddressMatchPredicate implements Predicate {

    private final String address;

    private AddressMatchPredicate(String address) {
        this.address = address;
    }

    public static Predicate of(String address) {
        return new AddressMatchPredicate(address);
    }

    @Override
    public boolean test(Object product) {
        // Non-BLE entries never match, whatever their address.
        return ((ManualDevice) product).isBleDevice()
                && address.equalsIgnoreCase(((ManualDevice) product).getAddress());
    }
}
