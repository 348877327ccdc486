/*
 * Validates the SOFT_GATE_DATE_PICKER configuration section against an eight-key schema and
 * reports the outcome as a ValidationResult. BACKGROUND and TITLE_IMAGE get a fresh
 * ImageFillBuilder, required_minimal_age gets Double.class, and the remaining five keys get
 * Map.class. The section is loaded in a field initializer, before the constructor body runs, and
 * MapValidator.validate is called only when it is non-null.
 */
package com.brarera.iqos.helpers.screens.main;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftGateDatePickerScreen implements ValidationResult {
    private static final String SCREEN_NAME = "SOFT_GATE_DATE_PICKER";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public SoftGateDatePickerScreen() {
        // A null section leaves screen null, so isValid must be checked before the list getters to
        // avoid NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            // This key is lowercase, unlike every other key in this schema, and HashMap keys are
            // case-sensitive.
            map.put("required_minimal_age", Double.class);
            map.put("TITLE_IMAGE", new ImageFillBuilder());
            map.put("TITLE_TEXT", Map.class);
            map.put("DESCRIPTION_TEXT", Map.class);
            map.put("BIRTHDAY_BUTTON", Map.class);
            map.put("BOTTOM_TEXT", Map.class);
            map.put("BOTTOM_BUTTON", Map.class);

            screen = MapValidator.validate(config, map);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        return screen.getChildPaths();
    }

    @Override
    public List<String> getMissingKeys() {
        return screen.getRootPaths();
    }

    @Override
    public List<String> getTypeMismatches() {
        return screen.getLeafPaths();
    }

    @Override
    public String getMessage() {
        return SCREEN_NAME;
    }

    @Override
    public boolean isValid() {
        // Section presence alone decides this; validation findings do not affect it.
        return config != null;
    }
}
