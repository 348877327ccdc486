/*
 * Checks the PROFILE_ABOUT configuration section. The section map is fetched when the object is
 * created and handed to ListScreenBuilder.build. The resulting SectionPaths backs the three path
 * getters, while isValid only reports whether the section was found.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ListScreenBuilder;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.List;
import java.util.Map;

public class AboutScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_ABOUT";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    /**
     * Field initializers run before this body, so settings is already loaded here. When it is
     * null, layout stays null, so callers must check isValid before any path getter.
     */
    public AboutScreen() {
        if (settings != null) {
            ListScreenBuilder itemBuilder = new ListScreenBuilder();
            layout = itemBuilder.build(settings);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Unexpected keys are answered by the child paths of the built SectionPaths.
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
        return settings != null;
    }
}
