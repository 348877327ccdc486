package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattService;

import com.a.a.a.q;
import com.a.a.p;

/**
 * Maps each service to a stream of its characteristics so the plan can flatten all services into
 * one.
 */
final class ServiceCharacteristicsMapper implements q {

    private static final ServiceCharacteristicsMapper INSTANCE = new ServiceCharacteristicsMapper();

    private ServiceCharacteristicsMapper() {
        // do nothing
    }

    public static q getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object aggregator) {
        // The argument must be a BluetoothGattService, otherwise the cast throws
        // ClassCastException.
        return p.a(((BluetoothGattService)aggregator).getCharacteristics());
    }
}
