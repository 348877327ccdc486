/*
 * Stream predicate over entries whose values are Class objects; it passes an entry when the
 * wrapped map has that key but holds a value that is not an instance of that class.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class WrongTypePredicate implements Predicate {

    private final Map map;

    private WrongTypePredicate(Map map) {
        this.map = map;
    }

    public static Predicate of(Map map) {
        return new WrongTypePredicate(map);
    }

    @Override
    public boolean test(Object o) {
        Map.Entry e = (Map.Entry) o;
        // isInstance(null) is false, so a key that is present but mapped to null always counts as
        // the wrong type.
        return map.containsKey(e.getKey())
                && !((Class)e.getValue()).isInstance(map.get(e.getKey()));
    }
}
