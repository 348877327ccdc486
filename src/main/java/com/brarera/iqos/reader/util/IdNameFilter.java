/*
 * Wraps DeviceRepository.lambda$null$0 as a Stream-library Predicate. Each instance captures one
 * long key and one name and passes both, with each tested ChargerDevice, to that method.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.ChargerDevice;

final class IdNameFilter implements Predicate {

    private final long key;
    private final String name;

    private IdNameFilter(final long key, final String name) {

        super();

        this.key = key;
        this.name = name;
    }

    public static Predicate of(long key, String name) {

        return new IdNameFilter(key, name);
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$null$0(key, name, (ChargerDevice) testedObject);
    }
}
