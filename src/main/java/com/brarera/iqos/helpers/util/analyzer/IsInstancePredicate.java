/*
 * Stream predicate that returns true when a value is not an instance of the held Class; a null
 * value also yields true, and a held type that is not a Class throws ClassCastException.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Predicate;

final class IsInstancePredicate implements Predicate {

    private final Object type;

    private IsInstancePredicate( Object type) {
        this.type = type;
    }

    public static Predicate of( Object type) {
        return new IsInstancePredicate(type);
    }

    @Override
    public boolean test( Object value) {
        return !((Class) type).isInstance(value);
    }
}
