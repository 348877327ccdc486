/*
 * Stateless stream function that turns a map entry into its key; a single shared instance is
 * reused for every call.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Function;

import java.util.Map;

final class EntryKeyFunction implements Function {
    private static final EntryKeyFunction instance = new EntryKeyFunction();

    private EntryKeyFunction() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        return ((Map.Entry)obj).getKey();
    }
}
