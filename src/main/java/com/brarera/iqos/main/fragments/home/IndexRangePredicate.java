package com.brarera.iqos.main.fragments.home;

import com.a.a.a.ap;

/**
 * Predicate over integer positions, checked against a bound pair.
 */
final class IndexRangePredicate implements ap {

    private final int from;

    private final int to;

    private IndexRangePredicate(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static ap create(int from, int to) {
        return new IndexRangePredicate(from, to);
    }

    /**
     * Input must be an Integer; a null one throws on unboxing.
     */
    @Override public boolean test(Object input) {
        return HomePresenter.isInRange(from, to, (Integer) input);
    }
}
