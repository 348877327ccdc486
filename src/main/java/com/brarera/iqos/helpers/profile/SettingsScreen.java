/*
 * Checks the PROFILE_SETTINGS configuration section at construction. A shape map of builders, a
 * nested TOP_HEADER map and an ITEMS list entry is compared with the loaded section by
 * MapValidator.validate. The resulting SectionPaths backs the three path getters, which must only
 * be used after isValid confirms the section existed.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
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

public class SettingsScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_SETTINGS";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public SettingsScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("SEPARATOR", new ImageFillBuilder());
            // TOP_HEADER expects its own BACK_BUTTON and TITLE; the map is built fully before it
            // is stored.
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("BACK_BUTTON", new ImageFillBuilder());
            tmp.put("TITLE", new TextBuilder());
            builderSettings.put("TOP_HEADER", tmp);
            // ITEMS is given as a one-element list of the Map class instead of a builder.
            builderSettings.put("ITEMS", Collections.singletonList(Map.class));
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
        // Reflects only whether ConfigurationManager2 returned the section.
        return settings != null;
    }
}
