/*
 * Validates the SETUP_PIN_SCREEN configuration section against an eight-key schema and reports the
 * outcome as a ValidationResult. Three image keys get an ImageFillBuilder, the two title texts a
 * TextBuilder, KEYBOARD_LAYOUT a KeypadBuilder, and POPUPS and DOTS the Map.class token. The
 * section is loaded in a field initializer, which runs before the constructor body, and is passed
 * with the schema to MapValidator.validate only when non-null.
 */
package com.brarera.iqos.helpers.screens.pin;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.KeypadBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupPinScreen implements ValidationResult {
    private static final String SCREEN_NAME = "SETUP_PIN_SCREEN";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public SetupPinScreen() {
        // A null section leaves screen null; callers must check isValid before the list getters or
        // get a NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("BACK_BUTTON", new ImageFillBuilder());
            map.put("TITLE_IMAGE", new ImageFillBuilder());
            map.put("POPUPS", Map.class);
            map.put("DOTS", Map.class);
            // Two separate title keys are required here, where EnterPinScreen uses a single
            // TITLE_TEXT.
            map.put("SETUP_TITLE_TEXT", new TextBuilder());
            map.put("CONFIRM_TITLE_TEXT", new TextBuilder());
            map.put("KEYBOARD_LAYOUT", new KeypadBuilder());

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
        // Only section presence decides this, not the contents of the path lists.
        return config != null;
    }
}
