/*
 * Validates the MANAGE_YOUR_PROGRESS configuration section and exposes the outcome through
 * ValidationResult. The constructor reads the section from ConfigurationManager2. When the section
 * is present, it builds a schema of eleven flat keys plus a nested SEGMENTS map and passes both to
 * MapValidator.validate. It keeps the SectionPaths result for the list getters.
 */
package com.brarera.iqos.helpers.tracker;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageProgressScreen implements ValidationResult {
    private static final String screenKey = "MANAGE_YOUR_PROGRESS";
    /**
     * Null when the section is missing, which leaves layout unset as well.
     */
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public ManageProgressScreen() {
        this.screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("HW",                    new HardwareBuilder());
            // The only key described by a class object, Double.class. Every other flat key gets a
            // builder instance.
            screenConfig.put("converted_percent",     Double.class);
            screenConfig.put("TITLE",                 new TextBuilder());
            screenConfig.put("BACKGROUND",            new ImageFillBuilder());
            // EDIT, BACK and CLOSE buttons each have a _CONVERTED counterpart with its own
            // ImageFillBuilder instance. DONE_BUTTON has no such counterpart.
            screenConfig.put("EDIT_BUTTON",           new ImageFillBuilder());
            screenConfig.put("EDIT_BUTTON_CONVERTED", new ImageFillBuilder());
            screenConfig.put("BACK_BUTTON",           new ImageFillBuilder());
            screenConfig.put("BACK_BUTTON_CONVERTED", new ImageFillBuilder());
            screenConfig.put("DONE_BUTTON",           new ButtonBuilder());
            screenConfig.put("CLOSE_BUTTON",          new ImageFillBuilder());
            screenConfig.put("CLOSE_BUTTON_CONVERTED",new ImageFillBuilder());
            Map<String, Object> segmentsConfig = new HashMap<>();
            // SEGMENTS is put in before it is filled. Because the outer map holds a reference, the
            // ITEMS entry still reaches validate.
            screenConfig.put("SEGMENTS", segmentsConfig);
            segmentsConfig.put("ITEMS", Collections.singletonList(Map.class));
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Requires isValid to be true. Otherwise layout is null and this throws
        // NullPointerException.
        return layout.getChildPaths();
    }

    @Override
    public List<String> getMissingKeys() {
        return layout.getRootPaths();
    }

    @Override
    public List<String> getTypeMismatches() {
        return layout.getLeafPaths();
    }

    @Override
    public String getMessage() {
        return screenKey;
    }

    @Override
    public boolean isValid() {
        return screenContent != null;
    }
}
