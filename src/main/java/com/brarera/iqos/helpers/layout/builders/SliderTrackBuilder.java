/*
 * Validates a slider track section. background_color and border_color must be strings, and
 * TRACK_GRADIENT must be a map whose COLORS, POSITIONS and angle SectionDiff checks. Unlike the
 * fill builders, each of the three keys is required on its own.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionDiff;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SliderTrackBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        SectionPaths paths = new SectionPaths(prefix);
        Object value = values.get("background_color");
        // A null mapping counts as absent and is handled further down. Any other value that is not
        // a string becomes a leaf path.
        if ((value != null) && !(value instanceof String)) {
            paths.addLeafPath("background_color");
        }
        value = values.get("border_color");
        if ((value != null) && !(value instanceof String)) {
            paths.addLeafPath("border_color");
        }
        Map<String, Object> gradientValues;
        Map<String, Class> gradient;
        value = values.get("TRACK_GRADIENT");
        if (value != null) {
            if (!(value instanceof Map)) {
                paths.addLeafPath("TRACK_GRADIENT");
            } else {
                gradientValues = (Map<String, Object>) value;
                gradient = new HashMap<>();
                gradient.put("COLORS", List.class);
                gradient.put("POSITIONS", List.class);
                gradient.put("angle", Double.class);
                paths.addAll(SectionDiff.buildPaths(gradientValues, gradient, paths.getPrefix(), "TRACK_GRADIENT"));
            }
        }
        // Each absent key is reported as its own root path, so {"background_color": "x"} reports
        // border_color and TRACK_GRADIENT as missing.
        if (values.get("background_color") == null) {
            paths.addRootPath("background_color");
        }
        if (values.get("border_color") == null) {
            paths.addRootPath("border_color");
        }
        if (values.get("TRACK_GRADIENT") == null) {
            paths.addRootPath("TRACK_GRADIENT");
        }
        return paths;
    }
}
