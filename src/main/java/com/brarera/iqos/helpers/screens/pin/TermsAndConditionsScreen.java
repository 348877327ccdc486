/*
 * Validates the TERMS&COND configuration section against a two-level schema and reports the
 * outcome as a ValidationResult. The top level has nine keys, paired with ImageFillBuilder,
 * TextBuilder or ButtonBuilder instances or with Map.class. TOP_HEADER is paired with a nested map
 * that holds its own two ImageFillBuilder keys. The section is loaded in a field initializer
 * before the constructor body runs, and MapValidator.validate receives both levels of the schema
 * in one call.
 */
package com.brarera.iqos.helpers.screens.pin;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TermsAndConditionsScreen implements ValidationResult {
    /**
     * The ampersand is part of the section name passed to getSectionMap, so the configuration must
     * use this exact spelling.
     */
    private static final String SCREEN_NAME = "TERMS&COND";
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);

    private SectionPaths screen;

    public TermsAndConditionsScreen() {
        // A null section leaves screen null, so isValid must be checked before the list getters to
        // avoid NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> topHeader = new HashMap<>();
            // The nested map is stored by reference, so the BACK_BUTTON and CLOSE_BUTTON entries
            // put into topHeader further down still appear in the schema; they only have to be
            // added before validate runs.
            map.put("TOP_HEADER", topHeader);
            map.put("POPUPS", Map.class);
            map.put("BOTTOM_BACKGROUND", new ImageFillBuilder());
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("TITLE", new TextBuilder());
            map.put("DESCRIPTION", new TextBuilder());
            map.put("CHECKBOX", new ImageFillBuilder());
            map.put("CHECKBOX_TEXT", new TextBuilder());
            map.put("AGREE_BUTTON", new ButtonBuilder());
            topHeader.put("BACK_BUTTON", new ImageFillBuilder());
            topHeader.put("CLOSE_BUTTON", new ImageFillBuilder());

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
        // True whenever the section exists, even if validation found problems at either level.
        return config != null;
    }
}
