/*
 * Describes a connection state section as five text entries, one per state, each checked through
 * MapValidator by a TextBuilder.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

/**
 * Class describe connection state.
 */
public class ConnectionStateBuilder implements ComponentBuilder {
    public ConnectionStateBuilder() { }

    @Override
    public SectionPaths build(Map<String, Object> values, String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        // TextBuilder adds no paths of its own, so any findings for these keys come from
        // MapValidator itself.
        fields.put("CONNECTED", new TextBuilder());
        fields.put("DISCONNECTED", new TextBuilder());
        fields.put("PAIRED", new TextBuilder());
        fields.put("UNPAIRED", new TextBuilder());
        fields.put("REGISTERING", new TextBuilder());
        return MapValidator.validate(values, fields, prefix);
    }
}
