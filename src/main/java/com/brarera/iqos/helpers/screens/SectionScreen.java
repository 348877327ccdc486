/*
 * Checks a generic list-style screen section against a fixed schema and reports the result through
 * ValidationResult. The section comes by key from the ConfigurationManager2 singleton. If it
 * exists, MapValidator.validate compares it with a schema of header elements and a LIST sub-map.
 * The getters forward the resulting SectionPaths lists.
 */
package com.brarera.iqos.helpers.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionScreen implements ValidationResult {

    private final String key;
    private Map<String, Object> config;
    private SectionPaths screen;

    /**
     * The same class serves any section of this shape, since the key is passed in and returned by
     * getMessage.
     */
    public SectionScreen(String key) {
        this.key = key;
        config = ConfigurationManager2.getInstance().getSectionMap(key);
        if (config != null) {
            Map<String, Object> sectionMap = new HashMap<>();
            sectionMap.put("HW", new HardwareBuilder());
            sectionMap.put("BACKGROUND", new ImageFillBuilder());
            sectionMap.put("BACK_BUTTON", new ImageFillBuilder());
            sectionMap.put("NAVIGATION_TITLE", new TextBuilder());
            Map<String, Object> listMap = new HashMap<>();
            sectionMap.put("LIST", listMap);
            // listMap is filled after being put, which works because the schema keeps the same map
            // object.
            listMap.put("ITEMS", Collections.singletonList(Map.class));

            screen = MapValidator.validate(config, sectionMap);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // screen is null when the section was missing, so the list getters throw
        // NullPointerException unless isValid returned true.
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
        return key;
    }

    @Override
    public boolean isValid() {
        return config != null;
    }

}
