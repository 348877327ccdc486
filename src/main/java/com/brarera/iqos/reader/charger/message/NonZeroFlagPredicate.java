package com.brarera.iqos.reader.charger.message;

import com.a.a.a.z;

/**
 * Keeps only non-zero ints when filtering the parsed usage values.
 */
final class NonZeroFlagPredicate implements z {
    private final static NonZeroFlagPredicate sINSTANCE = new NonZeroFlagPredicate();

    private NonZeroFlagPredicate() {
    }

    public static z getInstance() {
        return sINSTANCE;
    }

    @Override
    public boolean a(int value) {
        return value != 0;
    }
}
