/*
 * Stream filter predicate that is true for keys the held map lacks, using containsKey;
 * MapValidator passes the schema, so only value keys unknown to it reach the error consumer.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Predicate;

import java.util.Map;

final class MissingKeyPredicate2 implements Predicate {

    private final Map source;

    private MissingKeyPredicate2( Map source) {
        this.source = source;
    }

    public static Predicate of( Map source) {
        return new MissingKeyPredicate2(source);
    }

    @Override
    public boolean test( Object value) {
        return !source.containsKey(value);
    }
}
