/*
 * Stream predicate that passes a string key only when the map given at construction lacks it, so
 * filtering keeps the absent keys.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class MissingKeyPredicate implements Predicate {

    private final Map map;

    private MissingKeyPredicate(Map map) {
        this.map = map;
    }

    public static Predicate of(Map map) {
        return new MissingKeyPredicate(map);
    }

    @Override
    public boolean test(Object o) {
        return !map.containsKey((String)o);
    }
}
