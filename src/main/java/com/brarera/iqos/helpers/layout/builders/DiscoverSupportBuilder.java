/*
 * Describes a discover and support section for MapValidator: a BACKGROUND image fill checked by
 * ImageFillBuilder, and two button entries checked by ButtonBuilder, which adds no paths of its
 * own.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class DiscoverSupportBuilder implements ComponentBuilder {
    public DiscoverSupportBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("BACKGROUND", new ImageFillBuilder());
        fields.put("DISCOVER_BUTTON", new ButtonBuilder());
        fields.put("SUPPORT_BUTTON", new ButtonBuilder());
        return MapValidator.validate(values, fields, prefix);
    }
}
