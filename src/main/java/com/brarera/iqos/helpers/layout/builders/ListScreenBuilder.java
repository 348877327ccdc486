/*
 * Describes a list screen for MapValidator. It has hardware settings, a background and a back
 * button as image fills, and a navigation title. It also has a LIST sub-map whose ITEMS entry is a
 * list of maps.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ListScreenBuilder implements ComponentBuilder {
    public ListScreenBuilder() {}

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("HW", new HardwareBuilder());
        fields.put("BACKGROUND", new ImageFillBuilder());
        fields.put("BACK_BUTTON", new ImageFillBuilder());
        fields.put("NAVIGATION_TITLE", new TextBuilder());
        Map<String, Object> items = new HashMap<>();
        // items is filled after it is placed in fields. Both refer to one map, so ITEMS still ends
        // up in the schema.
        fields.put("LIST", items);
        items.put("ITEMS", Collections.singletonList(Map.class));
        return MapValidator.validate(values, fields, prefix);
    }
}
