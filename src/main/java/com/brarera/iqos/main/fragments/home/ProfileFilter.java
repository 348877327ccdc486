/*
 * Adapts HomeFragment.matchesFilter into a stream Predicate bound to one list. Each tested element
 * is cast to ContentSummary, so any other element type throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.home;

import com.annimon.stream.function.Predicate;
import com.brarera.iqos.data.content.ContentSummary;

import java.util.List;

final class ProfileFilter implements Predicate {
    private final List items;

    private ProfileFilter(List items) {
        this.items = items;
    }

    public static Predicate create(List list) {
        return new ProfileFilter(list);
    }

    @Override
    public boolean test(Object o) {
        return HomeFragment.matchesFilter(items, (ContentSummary) o);
    }
}
