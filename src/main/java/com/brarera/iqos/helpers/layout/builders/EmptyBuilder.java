/*
 * Reports nothing: whatever the values are, it returns a SectionPaths made from the prefix with no
 * paths added.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Map;

public class EmptyBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        return new SectionPaths(prefix);
    }
}
