/*
 * Collect accumulator that adds each stream int, boxed, to the list given at construction; it
 * ignores the container argument and pairs with ListSupplier over that same list.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.ObjIntConsumer;

import java.util.List;

final class ListAccumulator implements ObjIntConsumer {
    final private List list;

    private ListAccumulator(List list) {
        this.list = list;
    }

    public static ObjIntConsumer forList(List list) {
        return new ListAccumulator(list);
    }

    @Override
    public void accept(Object result, int t) {
        list.add(t);
    }
}
