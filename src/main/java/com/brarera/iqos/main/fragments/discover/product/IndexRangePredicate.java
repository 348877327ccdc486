/*
 * Accepts integers from start to end, both ends included. For start 2 and end 5, the values 2 and
 * 5 pass while 1 and 6 fail; a null Integer throws on unboxing.
 */
package com.brarera.iqos.main.fragments.discover.product;

import com.annimon.stream.function.Predicate;

final class IndexRangePredicate implements Predicate<Integer>
{

    private final int start;
    private final int end;

    private IndexRangePredicate(int start, int end)
    {
        this.start = start;
        this.end = end;
    }

    public static Predicate<Integer> of(int i_start, int i_end)
    {
        return new IndexRangePredicate(i_start, i_end);
    }

    @Override
    public boolean test(final Integer integer)
    {
        return integer >= start && integer <= end;
    }

}
