/*
 * Validates an image fill section. image and color must be strings when present, and GRADIENT must
 * be a map whose COLORS, POSITIONS and angle SectionDiff checks. At least one of the three must be
 * given. Other builders place this check under keys such as BACKGROUND, SWITCH and HIDE_BUTTON.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionDiff;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImageFillBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        SectionPaths paths = new SectionPaths(prefix);
        Object value = values.get("image");
        // A null mapping counts as absent. A present value of the wrong type, such as a list,
        // becomes a leaf path but still counts as given for the check below.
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
                gradient.put("angle", Double.class);
                paths.addAll(SectionDiff.buildPaths(gradientValues, gradient, paths.getPrefix(), "GRADIENT"));
            }
        }
        // value holds GRADIENT here, so an empty map reports all three keys as root paths.
        if ((values.get("image") == null) && (values.get("color") == null) && (value == null)) {
            paths.addRootPath("image");
            paths.addRootPath("color");
            paths.addRootPath("GRADIENT");
        }
        return paths;
    }
}
