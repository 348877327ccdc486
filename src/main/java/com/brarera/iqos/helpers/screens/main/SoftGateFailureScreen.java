/*
 * Validates the SOFT_GATE_FAILURE configuration section against a five-key schema and reports the
 * outcome as a ValidationResult. BACKGROUND and TITLE_IMAGE get a fresh ImageFillBuilder, while
 * BACK_BUTTON, TITLE_TEXT and DESCRIPTION_TEXT get the Map.class token. The section is fetched in
 * a field initializer, which runs before the constructor body, and validated only when non-null.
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

public class SoftGateFailureScreen implements ValidationResult {
    private static final String SCREEN_NAME = "SOFT_GATE_FAILURE";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public SoftGateFailureScreen() {
        // With no section, screen stays null and the three list getters throw
        // NullPointerException, so isValid must be checked first.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            // BACK_BUTTON is checked against Map.class here, whereas the pin screens pair it with
            // an ImageFillBuilder.
            map.put("BACK_BUTTON", Map.class);
            map.put("TITLE_IMAGE", new ImageFillBuilder());
            map.put("TITLE_TEXT", Map.class);
            map.put("DESCRIPTION_TEXT", Map.class);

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
        // True whenever the section exists, even if validation reported problems.
        return config != null;
    }
}
