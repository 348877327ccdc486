/*
 * Validates the PROFILING_WELCOME configuration section and reports the outcome as a
 * ValidationResult. The section is fetched from the ConfigurationManager2 singleton in the field
 * initializer, ahead of the constructor body. If it exists, MapValidator checks it against a
 * background, three texts, a button and hardware settings. Unexpected, missing and mistyped keys
 * are then read from the child, root and leaf paths.
 */
package com.brarera.iqos.helpers.screens.profiling;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilingWelcomeScreen implements ValidationResult {
    private static final String SCREEN_NAME = "PROFILING_WELCOME";
    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);
    private SectionPaths component;
    public ProfilingWelcomeScreen() {
        // Without the section, component is never assigned, so only isValid and getMessage are
        // usable.
        if (this.settings == null) {
            return;
        }
        Map<String, Object> children = new HashMap<>();
        children.put("HW", new HardwareBuilder());
        children.put("BACKGROUND", new ImageFillBuilder());
        children.put("TEXT_1", new TextBuilder());
        children.put("TEXT_2", new TextBuilder());
        children.put("TEXT_3", new TextBuilder());
        children.put("BUTTON", new ButtonBuilder());
        this.component = MapValidator.validate(settings, children);
    }

    @Override
    public List<String> getUnexpectedKeys() {
        return this.component.getChildPaths();
    }

    @Override
    public List<String> getMissingKeys() {
        return this.component.getRootPaths();
    }

    @Override
    public List<String> getTypeMismatches() {
        return this.component.getLeafPaths();
    }

    @Override
    public String getMessage() {
        return SCREEN_NAME;
    }

    @Override
    public boolean isValid() {
        // True whenever the section was found, regardless of whether any mismatches were recorded.
        return this.settings != null;
    }
}
