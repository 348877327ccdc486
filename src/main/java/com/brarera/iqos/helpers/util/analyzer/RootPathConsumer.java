/*
 * Stream consumer that casts each incoming value to String and records it as a root path in the
 * SectionPaths it was built with.
 */
package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.function.Consumer;

final class RootPathConsumer implements Consumer {

    private final SectionPaths paths;

    private RootPathConsumer(SectionPaths paths) {
        this.paths = paths;
    }

    public static Consumer of(SectionPaths paths) {
        return new RootPathConsumer(paths);
    }

    @Override
    public void accept(Object o) {
        paths.addRootPath((String)o);
    }
}
