/*
 * Singleton int filter that passes only non-zero values; the parser uses it to drop zero usage
 * values from a format-3 record.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.IntPredicate;

final class NonZeroFlagPredicate implements IntPredicate {
    private final static NonZeroFlagPredicate sINSTANCE = new NonZeroFlagPredicate();

    private NonZeroFlagPredicate() {
    }

    public static IntPredicate getInstance() {
        return sINSTANCE;
    }

    @Override
    public boolean test(int value) {
        return value != 0;
    }
}
