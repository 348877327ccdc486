package com.brarera.iqos.reader.charger.message;

import com.a.a.a.aq;

import java.util.List;

/**
 * Supplies the caller's own list as the collection target, so the merged results land in it.
 */
final class ListSupplier implements aq {
    final private List list;

    private ListSupplier(List list) {
        this.list = list;
    }

    public static aq forList(List list) {
        return new ListSupplier(list);
    }

    @Override
    public Object b() {
        return list;
    }
}
