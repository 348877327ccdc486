/*
 * Wraps DeviceRepository.lambda$filterByTagID$1 as a Stream-library Predicate. Each instance
 * captures two lists and passes them, with each tested HolderDevice, to that method.
 */
package com.brarera.iqos.reader.util;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.reader.storage.model2.HolderDevice;

import java.util.List;

final class ListPairFilterB implements Predicate {

    /**
     * Both lists are stored by reference, so changes made to them after creation are seen by later
     * tests.
     */
    private final List includes;
    private final List excludes;

    private ListPairFilterB(final List includes, final List excludes) {

        super();

        this.includes = includes;
        this.excludes = excludes;
    }

    public static Predicate of(final List includes, final List excludes) {

        return new ListPairFilterB(includes, excludes);
    }

    @Override
    public boolean test(final Object testedObject) {

        return DeviceRepository.lambda$filterByTagID$1(includes, excludes, (HolderDevice) testedObject);
    }
}
