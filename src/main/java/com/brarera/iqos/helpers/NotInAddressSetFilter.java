/*
 * Predicate over BluetoothDevice that keeps devices whose address is absent from the given set.
 * filterStoredDevices builds it with the stored addresses, so devices already saved are dropped.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;

import java.util.Set;

final class NotInAddressSetFilter implements Predicate {
    /**
     * Kept by reference, so later changes to the caller's set affect the test.
     */
    private final Set bondedAddresses;

    private NotInAddressSetFilter(Set addresses) {
        this.bondedAddresses = addresses;
    }

    public static Predicate create(Set addresses) {
        return new NotInAddressSetFilter(addresses);
    }

    @Override
    public boolean test(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        String address = device.getAddress();
        return !bondedAddresses.contains(address);
    }
}
