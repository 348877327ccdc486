/*
 * Stream predicate that casts each element to String and asks
 * ConfigurationManager2.collectionContains whether the collection captured by create holds it; a
 * non-String element throws ClassCastException.
 */
package com.brarera.iqos.helpers.config;

import com.annimon.stream.function.Predicate;

import java.util.Collection;

final class CollectionContainsFilter implements Predicate {

    private final Collection items;

    private CollectionContainsFilter(Collection items) {
        this.items = items;
    }

    public static Predicate create(Collection items) {
        return new CollectionContainsFilter(items);
    }

    @Override
    public boolean test(Object key) {
        return ConfigurationManager2.collectionContains(items, (String) key);
    }
}
