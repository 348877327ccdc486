/*
 * Stream consumer that appends each string part to a shared builder and follows it with the "->"
 * separator, building a path prefix.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Consumer;

final class PrefixAppender implements Consumer {

    private final StringBuilder prefixBuilder;

    private PrefixAppender(StringBuilder prefixBuilder) {
        this.prefixBuilder = prefixBuilder;
    }

    public static Consumer forBuilder(StringBuilder prefixBuilder) {
        return new PrefixAppender(prefixBuilder);
    }

    @Override
    public void accept(Object o) {
        String s = (String)o;
        prefixBuilder.append(s);
        // A part that already ends with the separator does not get it twice: "a" then "b->" gives
        // "a->b->".
        if (!s.endsWith("->")) {
            prefixBuilder.append("->");
        }
    }
}
