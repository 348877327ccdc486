/*
 * Stream consumer that casts each incoming value to String and records it as a leaf path in the
 * SectionPaths it was built with.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Consumer;

final class LeafPathConsumer implements Consumer {

    private final SectionPaths paths;

    private LeafPathConsumer(SectionPaths paths) {
        this.paths = paths;
    }

    public static Consumer of(SectionPaths paths) {
        return new LeafPathConsumer(paths);
    }

    @Override
    public void accept(Object o) {
        paths.addLeafPath((String)o);
    }
}
