/*
 * Singleton Predicate over BluetoothDevice that delegates to
 * BluetoothHelper.matchesPairedNamePattern. It is the first filter in filterStoredDevices,
 * dropping bonded devices whose name fails the configured regex.
 */
package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.annimon.stream.function.Predicate;

final class PairedNamePatternFilter implements Predicate {
    private static final PairedNamePatternFilter INSTANCE = new PairedNamePatternFilter();

    private PairedNamePatternFilter() {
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
