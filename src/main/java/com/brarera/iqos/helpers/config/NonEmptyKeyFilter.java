package com.brarera.iqos.helpers.config;

import com.a.a.a.ap;

/**
 * Stateless predicate that keeps only keys accepted by isNonEmptyKey.
 */
final class NonEmptyKeyFilter implements ap {

    private static final NonEmptyKeyFilter INSTANCE = new NonEmptyKeyFilter();

    private NonEmptyKeyFilter() {
    }

    public static ap getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object key) {
        return ConfigurationManager2.isNonEmptyKey((String) key);
    }
}
