/*
 * Checks the PROFILE_GENERAL configuration section at construction against a small shape map of
 * builders and one list entry. MapValidator.validate produces the SectionPaths that the three path
 * getters read. Those getters are usable only when isValid is true, because layout is assigned
 * only when the section was found.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralProfileScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_GENERAL";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public GeneralProfileScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("SEPARATOR", new ImageFillBuilder());
            // ITEMS sits at the top level here and is described as a one-element list holding the
            // Map class, not as a builder.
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
        // Null settings means the section was absent and layout is unset.
        return settings != null;
    }
}
