/*
 * Stream predicate that passes a string key only when the wrapped map lacks it; SectionDiff uses
 * it to find keys that were not expected.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class UnexpectedKeyPredicate implements Predicate {

    private final Map map;

    private UnexpectedKeyPredicate(Map map) {
        this.map = map;
    }

    public static Predicate of(Map map) {
        return new UnexpectedKeyPredicate(map);
    }

    @Override
    public boolean test(Object o) {
        return !map.containsKey((String)o);
    }
}
