/*
 * Describes a switch row for MapValidator. SWITCH is checked as an image fill by ImageFillBuilder,
 * and TITLE and SUBTITLE are checked as text entries by TextBuilder.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class SwitchRowBuilder implements ComponentBuilder {
    public SwitchRowBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("SWITCH", new ImageFillBuilder());
        fields.put("TITLE", new TextBuilder());
        fields.put("SUBTITLE", new TextBuilder());
        return MapValidator.validate(values, fields, prefix);
    }
}
