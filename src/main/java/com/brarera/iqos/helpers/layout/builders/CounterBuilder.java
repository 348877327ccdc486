/*
 * Describes a counter section for MapValidator. It has three image fills checked by
 * ImageFillBuilder, a VALUE entry and a TEXT entry.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class CounterBuilder implements ComponentBuilder {
    public CounterBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> children = new HashMap<>();
        children.put("IMAGE", new ImageFillBuilder());
        children.put("NEGATIVE", new ImageFillBuilder());
        children.put("POSITIVE", new ImageFillBuilder());
        // VALUE is described only as Map.class, so no schema is given for its inner keys.
        children.put("VALUE", Map.class);
        children.put("TEXT", new TextBuilder());
        return MapValidator.validate(values, children, prefix);
    }
}
