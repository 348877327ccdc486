/*
 * Singleton int filter that passes only non-zero values; copyFrom uses it to drop zeros when
 * merging usage arrays.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.IntPredicate;

final class NonZeroIntPredicate implements IntPredicate {
    private final static NonZeroIntPredicate sINSTANCE = new NonZeroIntPredicate();

    private NonZeroIntPredicate() {
    }

    public static IntPredicate getInstance() {
        return sINSTANCE;
    }

    @Override
    public boolean test(int value) {
        return value != 0;
    }
}
