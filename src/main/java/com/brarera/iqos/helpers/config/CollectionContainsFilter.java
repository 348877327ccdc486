package com.brarera.iqos.helpers.config;

import com.a.a.a.ap;

import java.util.Collection;

/**
 * Predicate that is true for keys in the captured collection, which is held by reference and not
 * copied.
 */
final class CollectionContainsFilter implements ap {

    private final Collection items;

    private CollectionContainsFilter(Collection items) {
        this.items = items;
    }

    public static ap create(Collection items) {
        return new CollectionContainsFilter(items);
    }

    @Override
    public boolean test(Object key) {
        return ConfigurationManager2.collectionContains(items, (String) key);
    }
}
