/*
 * Validates the MENU_RIGHT configuration section and reports the result as a ValidationResult. On
 * construction it fetches the section from ConfigurationManager2 and describes the expected keys
 * in a schema map. It then stores the SectionPaths that MapValidator.validate returns, and the
 * three list getters read that object.
 */
package com.brarera.iqos.helpers.menu;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightMenuScreen implements ValidationResult {
    private static final String screenKey = "MENU_RIGHT";
    /**
     * Stays null if getSectionMap finds nothing, and layout is then never assigned.
     */
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public RightMenuScreen() {
        screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("BACKGROUND",          new ImageFillBuilder());
            screenConfig.put("SHADOW",              new ImageFillBuilder());
            screenConfig.put("FIND_STORE_BUTTON",   new ButtonBuilder());
            Map<String, Object> menuListConfig = new HashMap<>();
            screenConfig.put("MENU_LIST",           menuListConfig);
            // ITEMS is described by a one-element list holding Map.class, not by a builder or a
            // plain class.
            menuListConfig.put("ITEMS",             Collections.singletonList(Map.class));
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Call only after isValid returns true. Otherwise layout is null and this throws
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
