/*
 * Stateless shared stream predicate that casts each element to String and keeps it when
 * ConfigurationManager2.isNonEmptyKey accepts it; getInstance returns the single instance.
 */
package com.brarera.iqos.helpers.config;

import com.annimon.stream.function.Predicate;

final class NonEmptyKeyFilter implements Predicate {

    private static final NonEmptyKeyFilter INSTANCE = new NonEmptyKeyFilter();

    private NonEmptyKeyFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object key) {
        return ConfigurationManager2.isNonEmptyKey((String) key);
    }
}
