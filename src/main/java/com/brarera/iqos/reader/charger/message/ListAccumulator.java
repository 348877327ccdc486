package com.brarera.iqos.reader.charger.message;

import com.a.a.a.an;

import java.util.List;

/**
 * Appends each accepted int to the caller's list in encounter order.
 */
final class ListAccumulator implements an {
    final private List list;

    private ListAccumulator(List list) {
        this.list = list;
    }

    public static an forList(List list) {
        return new ListAccumulator(list);
    }

    @Override
    public void a(Object result, int t) {
        list.add(t);
    }
}
