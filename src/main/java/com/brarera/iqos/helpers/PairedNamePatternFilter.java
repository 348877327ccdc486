package com.brarera.iqos.helpers;

import android.bluetooth.BluetoothDevice;

import com.a.a.a.ap;

/**
 * Passes bonded devices whose names fully match the configured pattern.
 */
final class PairedNamePatternFilter implements ap {
    private static final PairedNamePatternFilter INSTANCE = new PairedNamePatternFilter();

    private PairedNamePatternFilter() {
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
