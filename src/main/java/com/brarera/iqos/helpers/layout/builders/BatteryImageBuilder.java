/*
 * Describes a battery image section as a schema for MapValidator: a string style, plus a
 * BATTERY_IMAGE sub-map that holds a list of image strings and a list of double positions.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BatteryImageBuilder implements ComponentBuilder {
    public BatteryImageBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("style", String.class);
        Map<String, Object> batteryImage = new HashMap<>();
        fields.put("BATTERY_IMAGE", batteryImage);
        // The sub-map is filled after it is put into fields. The later puts still count because
        // fields holds the same map object.
        batteryImage.put("IMAGE", Collections.singletonList(String.class));
        batteryImage.put("POSITIONS", Collections.singletonList(Double.class));
        return MapValidator.validate(values, fields, prefix);
    }
}
