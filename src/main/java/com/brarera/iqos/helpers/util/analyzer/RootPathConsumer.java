package com.brarera.iqos.helpers.util.analyzer;

import com.a.a.a.h;

/**
 * Records each key it receives as a root path on the shared SectionPaths.
 */
final class RootPathConsumer implements h {

    private final SectionPaths paths;

    private RootPathConsumer(SectionPaths paths) {
        this.paths = paths;
    }

    public static h of(SectionPaths paths) {
        return new RootPathConsumer(paths);
    }

    @Override
    public void accept(Object o) {
        paths.addRootPath((String)o);
    }
}
