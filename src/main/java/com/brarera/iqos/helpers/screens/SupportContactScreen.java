/*
 * Checks the SUPPORT_CONTACT configuration section against a fixed schema and exposes the outcome
 * through ValidationResult. The section is read from the ConfigurationManager2 singleton when the
 * object is created. If present, it is passed to MapValidator.validate with a schema covering
 * header elements, a submit email, form control items and a submit button. The getters forward the
 * resulting SectionPaths lists.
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

public class SupportContactScreen implements ValidationResult {

    private static final String SCREEN_KEY = "SUPPORT_CONTACT";
    /**
     * Field initializers run before the constructor body, so config is already loaded when the
     * null check below runs.
     */
    private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_KEY);
    private SectionPaths screen;

    public SupportContactScreen() {
        if (config != null) {
            Map<String, Object> sectionMap = new HashMap<>();
            sectionMap.put("HW", new HardwareBuilder());
            sectionMap.put("BACK_BUTTON", new ImageFillBuilder());
            sectionMap.put("TITLE", new TextBuilder());
            sectionMap.put("BACKGROUND", new ImageFillBuilder());
            sectionMap.put("submit_email", String.class);
            Map<String, Object> controlsMap = new HashMap<>();
            controlsMap.put("ITEMS", Collections.singletonList(Map.class));
            // Unlike the other screens, controlsMap is filled before being added, though either
            // order yields the same schema.
            sectionMap.put("FORM_CONTROLS", controlsMap);
            sectionMap.put("SUBMIT_BUTTON", new ButtonBuilder());

            screen = MapValidator.validate(config, sectionMap);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Throws NullPointerException when SUPPORT_CONTACT was absent, because screen is then
        // never assigned.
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
