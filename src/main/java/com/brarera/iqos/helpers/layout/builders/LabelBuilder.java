/*
 * Describes a label section for MapValidator with a single entry, style, which is expected to be a
 * string. The validator's result is returned as the label's mismatches.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class LabelBuilder implements ComponentBuilder {
    public LabelBuilder() { }

    @Override
    public SectionPaths build(Map<String, Object> values, String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("style", String.class);
        return MapValidator.validate(values, fields, prefix);
    }
}
