package com.brarera.iqos.reader.util;

import com.a.a.a.ap;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

/**
 * Predicate holding a key and name, tested against ChargerDevice by DeviceRepository.
 */
final class IdNameFilterB implements ap {

    private final long key;
    private final String name;

    private IdNameFilterB(final long key, final String name) {

        super();

        this.key = key;
        this.name = name;
    }

    public static ap of(long key, String name) {

        return new IdNameFilterB(key, name);
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$repairByID$14(key, name, (ChargerDevice) testedObject);
    }
}
