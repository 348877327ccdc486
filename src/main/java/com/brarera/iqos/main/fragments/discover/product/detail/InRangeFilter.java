/*
 * Predicate that accepts an Integer lying between min and max, both ends inclusive; for example
 * create(2, 5) keeps 2, 3, 4 and 5 and drops 1 and 6.
 */
package com.brarera.iqos.main.fragments.discover.product.detail;

import com.annimon.stream.function.Predicate;

final class InRangeFilter implements Predicate<Integer> {

    private final int min;
    private final int max;

    private InRangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static Predicate<Integer> create(int min, int max) {
        return new InRangeFilter(min, max);
    }

    @Override
    public boolean test(Integer value) {
        return value >= min && value <= max;
    }
}
