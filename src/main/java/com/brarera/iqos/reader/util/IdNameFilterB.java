/*
 * Wraps DeviceRepository.lambda$repairByID$14 as a Stream-library Predicate. Each instance
 * captures one long key and one name and passes both, with each tested ChargerDevice, to that
 * method.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class IdNameFilterB implements Predicate {

    private final long key;
    private final String name;

    private IdNameFilterB(final long key, final String name) {

        super();

        this.key = key;
        this.name = name;
    }

    public static Predicate of(long key, String name) {

        return new IdNameFilterB(key, name);
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$repairByID$14(key, name, (ChargerDevice) testedObject);
    }
}
