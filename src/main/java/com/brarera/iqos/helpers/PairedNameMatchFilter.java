package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.ap;

/**
 * Same test as PairedNamePatternFilter, used for the sync of bonded devices.
 */
final class PairedNameMatchFilter implements ap {
    private static final PairedNameMatchFilter INSTANCE = new PairedNameMatchFilter();

    private PairedNameMatchFilter() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object value) {
        BluetoothDevice device = (BluetoothDevice)value;
        return BluetoothHelper.matchesPairedNamePattern(device);
    }
}
