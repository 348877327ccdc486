package com.brarera.iqos.reader.charger.message;

import com.a.a.a.aq;

import java.util.List;

/**
 * Supplies the caller's own list as the collection target, so the results land in that list.
 */
final class ResultListSupplier implements aq {
    final private List list;

    private ResultListSupplier(List list) {
        this.list = list;
    }

    public static aq forList(List list) {
        return new ResultListSupplier(list);
    }

    @Override
    public Object b() {
        return list;
    }
}
