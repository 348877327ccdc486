/*
 * Validates the MORE_ABOUT configuration section against a two-key schema and reports the outcome
 * as a ValidationResult. The section is loaded in a field initializer, which Java runs before the
 * constructor body, and validation happens only when it is non-null.
 */
package com.brarera.iqos.helpers.screens.main;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreAboutScreen implements ValidationResult {
    private static final String SCREEN_NAME = "MORE_ABOUT";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public MoreAboutScreen() {
        // Without a section, screen stays null and the list getters would throw
        // NullPointerException, so check isValid first.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            // The schema value here is an immutable one-element list holding Map.class, not a bare
            // Class token as for PAGE_INDICATOR.
            map.put("ITEMS", Collections.singletonList(Map.class));
            map.put("PAGE_INDICATOR", Map.class);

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
        return config != null;
    }
}
