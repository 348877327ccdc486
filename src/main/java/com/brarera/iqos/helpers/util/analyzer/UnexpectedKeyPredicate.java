package com.brarera.iqos.helpers.util.analyzer;

import com.a.a.a.ap;

import java.util.Map;

/**
 * Same test as MissingKeyPredicate, built with the expected map so that it passes extra actual
 * keys.
 */
final class UnexpectedKeyPredicate implements ap {

    private final Map map;

    private UnexpectedKeyPredicate(Map map) {
        this.map = map;
    }

    public static ap of(Map map) {
        return new UnexpectedKeyPredicate(map);
    }

    @Override
    public boolean test(Object o) {
        return !map.containsKey((String)o);
    }
}
