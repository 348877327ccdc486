/*
 * Singleton Predicate over BluetoothDevice that delegates to
 * BluetoothHelper.matchesPairedNamePattern. syncBondedDevices uses it to keep only bonded devices
 * whose name matches the configured regex.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;

final class PairedNameMatchFilter implements Predicate {
    private static final PairedNameMatchFilter INSTANCE = new PairedNameMatchFilter();

    private PairedNameMatchFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return BluetoothHelper.matchesPairedNamePattern(device);
    }
}
