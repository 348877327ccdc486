/*
 * Collect supplier that returns the list it was built with on every call, so the accumulator and
 * the caller share that one list.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.Supplier;

import java.util.List;

final class ListSupplier implements Supplier {
    final private List list;

    private ListSupplier(List list) {
        this.list = list;
    }

    public static Supplier forList(List list) {
        return new ListSupplier(list);
    }

    @Override
    public Object get() {
        return list;
    }
}
