package com.brarera.iqos.reader.service;

import android.bluetooth.BluetoothGattService;

import com.annimon.stream.function.Function;
import com.annimon.stream.Stream;

/**
 * Maps each service to a stream of its characteristics so the plan can flatten all services into
 * one.
 */
final class ServiceCharacteristicsMapper implements Function {

    private static final ServiceCharacteristicsMapper INSTANCE = new ServiceCharacteristicsMapper();

    private ServiceCharacteristicsMapper() {
        // do nothing
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object aggregator) {
        // The argument must be a BluetoothGattService, otherwise the cast throws
        // ClassCastException.
        return Stream.of(((BluetoothGattService)aggregator).getCharacteristics());
    }
}
