/*
 * Checks the SUPPORT_HOME configuration section against a fixed schema and exposes the outcome
 * through ValidationResult. The section is read from the ConfigurationManager2 singleton during
 * field initialization. The constructor validates it with MapValidator only when it was found. The
 * list getters forward the resulting SectionPaths lists, and isValid reports just whether the
 * section exists.
 */
package com.brarera.iqos.helpers.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportHomeScreen implements ValidationResult {

    private static final String SCREEN_KEY = "SUPPORT_HOME";
    /**
     * Loaded before the constructor body runs, so each new instance rereads the section from the
     * singleton.
     */
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_KEY);
    private SectionPaths screen;

    public SupportHomeScreen() {
        if (config != null) {
            Map<String, Object> sectionMap = new HashMap<>();
            sectionMap.put("HW", new HardwareBuilder());
            sectionMap.put("BACKGROUND", new ImageFillBuilder());
            sectionMap.put("NAVIGATION_TITLE", new TextBuilder());
            sectionMap.put("BACK_BUTTON", new ImageFillBuilder());
            sectionMap.put("DESCRIPTION", new TextBuilder());
            sectionMap.put("CONTACT_BUTTON", new ButtonBuilder());
            // CATEGORIES_LIST sits at the top level of the schema, without the wrapping sub-map
            // the other screens use for their ITEMS lists.
            sectionMap.put("CATEGORIES_LIST", Collections.singletonList(Map.class));

            screen = MapValidator.validate(config, sectionMap);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // screen is null when SUPPORT_HOME was absent, so call isValid before any of the list
        // getters.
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
        return SCREEN_KEY;
    }

    @Override
    public boolean isValid() {
        return config != null;
    }
}
