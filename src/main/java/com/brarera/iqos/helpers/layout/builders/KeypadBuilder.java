/*
 * Describes a keypad section for MapValidator as two button entries, NUMBER_BUTTON and
 * DELETE_BUTTON. Each is checked by a ButtonBuilder, which adds no paths of its own.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class KeypadBuilder implements ComponentBuilder {
    public KeypadBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("NUMBER_BUTTON", new ButtonBuilder());
        fields.put("DELETE_BUTTON", new ButtonBuilder());
        return MapValidator.validate(values, fields, prefix);
    }
}
