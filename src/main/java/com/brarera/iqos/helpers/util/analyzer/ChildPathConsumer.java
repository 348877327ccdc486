/*
 * Stream consumer that casts each incoming value to String and records it as a child path in the
 * SectionPaths it was built with.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Consumer;

final class ChildPathConsumer implements Consumer {

    private final SectionPaths paths;

    private ChildPathConsumer(SectionPaths paths) {
        this.paths = paths;
    }

    public static Consumer of(SectionPaths paths) {
        return new ChildPathConsumer(paths);
    }

    @Override
    public void accept(Object o) {
        paths.addChildPath((String)o);
    }
}
