package com.brarera.iqos.reader.charger.message;

import com.a.a.a.z;

/**
 * Keeps only non-zero ints when merging usage values in copyFrom.
 */
final class NonZeroIntPredicate implements z {
    private final static NonZeroIntPredicate sINSTANCE = new NonZeroIntPredicate();

    private NonZeroIntPredicate() {
    }

    public static z getInstance() {
        return sINSTANCE;
    }

    @Override
    public boolean a(int value) {
        return value != 0;
    }
}
