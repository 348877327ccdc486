/*
 * Checks a hardware section for MapValidator. hw_mode must be content_bottom or screen_bottom. The
 * ValueSetMatcher's buildFor reports any other value as a leaf path named by that value's
 * toString().
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class HardwareBuilder implements HardwareComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> content = new HashMap<>();
        content.put("hw_mode", new ValueSetMatcher("content_bottom", "screen_bottom"));
        return MapValidator.validate(values, content, prefix);
    }
}
