/*
 * Validates the LOGIN configuration section against an eight-key schema and reports the outcome as
 * a ValidationResult. Four image-style keys, including the two input bottom images, get a fresh
 * ImageFillBuilder, and the two inputs, the button and the link get the Map.class token. The
 * section is loaded in a field initializer before the constructor body runs, then passed with the
 * schema to MapValidator.validate when non-null.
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

public class LoginScreen implements ValidationResult {
    private static final String SCREEN_NAME = "LOGIN";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public LoginScreen() {
        // A null section leaves screen null; callers must check isValid before the list getters,
        // or they throw NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("LOGO_IMAGE", new ImageFillBuilder());
            map.put("LOGIN_INPUT", Map.class);
            map.put("LOGIN_INPUT_BOTTOM_IMAGE", new ImageFillBuilder());
            map.put("PASSWORD_INPUT", Map.class);
            map.put("PASSWORD_INPUT_BOTTOM_IMAGE", new ImageFillBuilder());
            map.put("LOGIN_BUTTON", Map.class);
            map.put("FORGOT_PASSWORD_LINK", Map.class);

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
        // True for any found section, regardless of what the path lists contain.
        return config != null;
    }
}
