package com.brarera.iqos.helpers.util.analyzer;

import com.a.a.a.q;

import java.util.Map;

/**
 * Stateless singleton that turns a map entry into its key.
 */
final class EntryKeyFunction implements q {
    private static final EntryKeyFunction instance = new EntryKeyFunction();

    private EntryKeyFunction() {
    }

    public static q getInstance() {
        return instance;
    }

    @Override
    public Object a(Object obj) {
        return ((Map.Entry)obj).getKey();
    }
}
