/*
 * Accepts a button section without looking inside it.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Map;

/**
 * Basic builder for Button with no reqursion.
 */
public class ButtonBuilder implements ComponentBuilder {
    public ButtonBuilder() { }

    @Override
    public SectionPaths build(Map<String, Object> values, String... prefix) {
        // Nothing is added to the paths, so a button entry never yields a finding of its own.
        return new SectionPaths(prefix);
    }
}
