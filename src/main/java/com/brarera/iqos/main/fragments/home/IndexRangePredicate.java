/*
 * Predicate over Integer indices that asks HomePresenter.isInRange whether an index lies within
 * the from and to bounds fixed at creation; a non-Integer input throws ClassCastException.
 */
package com.brarera.iqos.main.fragments.home;

import com.annimon.stream.function.Predicate;

final class IndexRangePredicate implements Predicate {

    private final int from;

    private final int to;

    private IndexRangePredicate(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static Predicate create(int from, int to) {
        return new IndexRangePredicate(from, to);
    }

    @Override public boolean test(Object input) {
        return HomePresenter.isInRange(from, to, (Integer) input);
    }
}
