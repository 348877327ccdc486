/*
 * Checks the PROFILE_DEVICE_RENAME configuration section against a flat shape of five keys, each
 * mapped to a builder instance. Validation runs once in the constructor through
 * MapValidator.validate. Its SectionPaths result is then read by the path getters, which require
 * isValid to be true because layout is set only when the section was found.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.EmptyBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceRenameScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_DEVICE_RENAME";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public DeviceRenameScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("BACK_BUTTON", new ImageFillBuilder());
            builderSettings.put("TOP_RIGHT_BUTTON", new TextBuilder());
            // The rename input is described with EmptyBuilder, unlike the image and text builders
            // used for the other keys.
            builderSettings.put("DEVICE_RENAME_INPUT", new EmptyBuilder());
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
        // False when ConfigurationManager2 had no PROFILE_DEVICE_RENAME section; in that case
        // layout was never built.
        return settings != null;
    }
}
