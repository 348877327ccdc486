/*
 * Validates the FORGOT_PASSWORD configuration section against a nine-key schema and reports the
 * outcome as a ValidationResult. Four keys are paired with a fresh ImageFillBuilder and five with
 * the Map.class token, and MapValidator.validate receives the section together with this schema.
 * The section is loaded in a field initializer, which Java runs before the constructor body, so
 * the constructor's null check already sees it. The list getters read the SectionPaths built
 * there.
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

public class ForgotPasswordScreen implements ValidationResult {
    private static final String SCREEN_NAME = "FORGOT_PASSWORD";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public ForgotPasswordScreen() {
        // A null section skips validation and leaves screen null, so isValid must be checked
        // before any list getter, which would otherwise throw NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("BACK_BUTTON", new ImageFillBuilder());
            map.put("LOGO_IMAGE", new ImageFillBuilder());
            map.put("POPUPS", Map.class);
            map.put("TITLE", Map.class);
            map.put("SUBTITLE", Map.class);
            map.put("EMAIL_INPUT", Map.class);
            map.put("EMAIL_INPUT_BOTTOM_IMAGE", new ImageFillBuilder());
            map.put("SEND_EMAIL", Map.class);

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
        // True whenever the section exists, even when the other getters return non-empty path
        // lists.
        return config != null;
    }
}
