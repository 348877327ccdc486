/*
 * Validates the LANDING_PAGE configuration section against a six-key schema and exposes the result
 * through ValidationResult. BACKGROUND is the only key paired with an ImageFillBuilder; the other
 * five are paired with the Map.class token. The section is fetched in a field initializer, which
 * runs before the constructor body, and MapValidator.validate is called only when that fetch
 * returned non-null.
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

public class LandingPageScreen implements ValidationResult {
    private static final String SCREEN_NAME = "LANDING_PAGE";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public LandingPageScreen() {
        // With no section, screen stays null and the three list getters would throw
        // NullPointerException, so isValid has to be checked first.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("POPUPS", Map.class);
            map.put("TITLE_TEXT", Map.class);
            map.put("LEFT_BUTTON", Map.class);
            map.put("RIGHT_BUTTON", Map.class);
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
        // Only section presence counts here; mismatches or missing keys found by validation do not
        // make this false.
        return config != null;
    }
}
