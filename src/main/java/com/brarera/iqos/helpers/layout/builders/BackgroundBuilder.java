/*
 * Validates a background section of the configuration map. image and color must be strings when
 * present, and GRADIENT must be a map whose keys SectionDiff checks against a fixed gradient
 * schema. At least one of the three must be given. Wrong types go into leaf paths and absence into
 * root paths, all in one SectionPaths built from the prefix.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionDiff;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackgroundBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        SectionPaths paths = new SectionPaths(prefix);
        Object value = values.get("image");
        // A key mapped to null counts as absent here. Any present value that is not a string, such
        // as the number 5, becomes a leaf path.
        if ((value != null) && !(value instanceof String)) {
            paths.addLeafPath("image");
        }
        value = values.get("color");
        if ((value != null) && !(value instanceof String)) {
            paths.addLeafPath("color");
        }
        Map<String, Object> gradientValues;
        Map<String, Class> gradient;
        value = values.get("GRADIENT");
        if (value != null) {
            if (!(value instanceof Map)) {
                paths.addLeafPath("GRADIENT");
            } else {
                gradientValues = (Map<String, Object>) value;
                gradient = new HashMap<>();
                gradient.put("COLORS", List.class);
                gradient.put("POSITIONS", List.class);
                gradient.put("positions_max", Double.class);
                gradient.put("positions_min", Double.class);
                gradient.put("position_color_hs", Double.class);
                gradient.put("position_color_cc", Double.class);
                gradient.put("angle", Double.class);
                paths.addAll(SectionDiff.buildPaths(gradientValues, gradient, paths.getPrefix(), "GRADIENT"));
            }
        }
        // value still holds GRADIENT at this point. All three are reported missing only when none
        // is given, so {"color": 5} yields just a leaf path for color.
        if ((values.get("image") == null) && (values.get("color") == null) && (value == null)) {
            paths.addRootPath("image");
            paths.addRootPath("color");
            paths.addRootPath("GRADIENT");
        }
        return paths;
    }
}
