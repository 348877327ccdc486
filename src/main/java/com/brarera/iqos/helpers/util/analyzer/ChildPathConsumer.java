package com.brarera.iqos.helpers.util.analyzer;

import com.a.a.a.h;

/**
 * Records each key it receives as a child path.
 */
final class ChildPathConsumer implements h {

    private final SectionPaths paths;

    private ChildPathConsumer(SectionPaths paths) {
        this.paths = paths;
    }

    public static h of(SectionPaths paths) {
        return new ChildPathConsumer(paths);
    }

    @Override
    public void accept(Object o) {
        paths.addChildPath((String)o);
    }
}
