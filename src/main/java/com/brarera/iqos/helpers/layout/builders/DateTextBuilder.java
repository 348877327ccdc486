/*
 * Validates a date text section in two parts. The first part repeats the background fill check:
 * image and color must be strings, GRADIENT must be a map checked by SectionDiff, and all three
 * are reported missing only when none is given. The second part requires DAY_TEXT and MONTH_TEXT.
 * Each must be a map whose style and disabled_style are checked as strings. Wrong types become
 * leaf paths and absent keys become root paths.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionDiff;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DateTextBuilder implements ComponentBuilder {
    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        SectionPaths paths = new SectionPaths(prefix);
        Object value = values.get("image");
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
                // This gradient schema leaves out the two position_color keys that the background
                // schema lists.
                gradient.put("angle", Double.class);
                paths.addAll(SectionDiff.buildPaths(gradientValues, gradient, paths.getPrefix(), "GRADIENT"));
            }
        }
        if ((values.get("image") == null) && (values.get("color") == null) && (value == null)) {
            paths.addRootPath("image");
            paths.addRootPath("color");
            paths.addRootPath("GRADIENT");
        }
        // One styles schema serves both DAY_TEXT and MONTH_TEXT. Only the last prefix element
        // passed to buildPaths differs between the two.
        Map<String, Class> styles = new HashMap<>();
        styles.put("style", String.class);
        styles.put("disabled_style", String.class);
        value = values.get("DAY_TEXT");
        if (value != null) {
            if (!(value instanceof Map)) {
                paths.addLeafPath("DAY_TEXT");
            } else {
                paths.addAll(SectionDiff.buildPaths((Map<String, Object>) value, styles, paths.getPrefix(), "DAY_TEXT"));
            }
        } else {
            paths.addRootPath("DAY_TEXT");
        }
        value = values.get("MONTH_TEXT");
        if (value != null) {
            if (!(value instanceof Map)) {
                paths.addLeafPath("MONTH_TEXT");
            } else {
                paths.addAll(SectionDiff.buildPaths((Map<String, Object>) value, styles, paths.getPrefix(), "MONTH_TEXT"));
            }
        } else {
            paths.addRootPath("MONTH_TEXT");
        }
        return paths;
    }
}
