/*
 * Checks the configuration section whose name the caller supplies against a fixed five-key schema
 * and reports the outcome through ValidationResult. Three keys are paired with a fresh
 * ImageFillBuilder and two with a TextBuilder. The constructor loads the section from
 * ConfigurationManager2 and, only when it is non-null, passes the section and the schema to
 * MapValidator.validate. The three list getters then read the SectionPaths that call returns.
 */
package com.brarera.iqos.helpers.screens.main;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicScreen implements ValidationResult {
    private final String screenName;
    private Map<String, Object> config;

    private SectionPaths screen;

    public DynamicScreen(String screenName) {
        this.screenName = screenName;
        this.config = ConfigurationManager2.getInstance().getSectionMap(screenName);

        // When getSectionMap returns null, screen stays null, so callers must check isValid first;
        // the three list getters would otherwise throw NullPointerException.
        if (config != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("BACKGROUND", new ImageFillBuilder());
            map.put("CLOSE_IMAGE", new ImageFillBuilder());
            map.put("TITLE_IMAGE", new ImageFillBuilder());
            map.put("TITLE_TEXT", new TextBuilder());
            map.put("DESCRIPTION_TEXT", new TextBuilder());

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
        return screenName;
    }

    @Override
    public boolean isValid() {
        // Looks only at whether the section was found, so a section with entries in every path
        // list still returns true.
        return config != null;
    }
}
