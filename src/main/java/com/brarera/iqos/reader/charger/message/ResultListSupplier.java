/*
 * Collect supplier that returns the list it was built with on every call, so the parser reads its
 * results straight from that list.
 */
package com.brarera.iqos.reader.charger.message;

import com.annimon.stream.function.Supplier;

import java.util.List;

final class ResultListSupplier implements Supplier {
    final private List list;

    private ResultListSupplier(List list) {
        this.list = list;
    }

    public static Supplier forList(List list) {
        return new ResultListSupplier(list);
    }

    @Override
    public Object get() {
        return list;
    }
}
