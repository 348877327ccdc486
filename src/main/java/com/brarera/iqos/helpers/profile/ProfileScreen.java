/*
 * Checks the top-level PROFILE configuration section at construction. The shape map holds builders
 * plus two nested maps, TOP_HEADER and SEGMENTS, and is passed with the loaded section to
 * MapValidator.validate. The resulting SectionPaths answers the three path getters. Those getters
 * require isValid to be true because layout is only set when the section was found.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileScreen implements ValidationResult {
    private static final String screenKey = "PROFILE";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public ProfileScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("CLOSE_BUTTON", new ImageFillBuilder());
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("BACKGROUND", new ImageFillBuilder());
            tmp.put("TITLE", new TextBuilder());
            builderSettings.put("TOP_HEADER", tmp);
            // tmp is pointed at a new map rather than cleared, because TOP_HEADER still holds the
            // first map; clearing it would also empty the TOP_HEADER shape.
            tmp = new HashMap<>();
            tmp.put("BACKGROUND", new ImageFillBuilder());
            // SEGMENTS.ITEMS is described as a one-element list holding the Map class, so it
            // expects a list of maps rather than fixed keys.
            tmp.put("ITEMS", Collections.singletonList(Map.class));
            builderSettings.put("SEGMENTS", tmp);
            layout = MapValidator.validate(settings, builderSettings);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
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
        // When false, layout is null and the path getters throw NullPointerException.
        return settings != null;
    }
}
