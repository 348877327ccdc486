package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Map;

/**
 * Basic builder for TextView with no reqursion.
 */
public class TextBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(Map<String, Object> values, String... prefix) {
        // Returns an empty result, so any text content passes.
        return new SectionPaths(prefix);
    }
}
