/*
 * Validates the ENTER_PIN_SCREEN configuration section against a seven-key schema and reports the
 * outcome as a ValidationResult. The schema mixes three builder types: three image keys get an
 * ImageFillBuilder, two text keys a TextBuilder, and KEYBOARD_LAYOUT a KeypadBuilder. DOTS gets
 * the Map.class token. The section is loaded in a field initializer before the constructor body,
 * and MapValidator.validate runs only when it is non-null.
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

public class EnterPinScreen implements ValidationResult {
    private static final String SCREEN_NAME = "ENTER_PIN_SCREEN";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public EnterPinScreen() {
        // If the section is null, screen is never assigned and the list getters throw
        // NullPointerException, so check isValid first.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("BACK_BUTTON", new ImageFillBuilder());
            map.put("TOUCH_ID_MESSAGE", new TextBuilder());
            map.put("DOTS", Map.class);
            map.put("TITLE_IMAGE", new ImageFillBuilder());
            map.put("TITLE_TEXT", new TextBuilder());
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
        // True for any found section, whatever the validation found.
        return config != null;
    }
}
