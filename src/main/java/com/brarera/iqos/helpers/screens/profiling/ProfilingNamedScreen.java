/*
 * Validates a configuration section whose name the caller supplies, using a schema of hardware,
 * background, text, counter and submit button. Because the name is only known in the constructor,
 * the section lookup happens there rather than in a field initializer. The kept SectionPaths feeds
 * the getters: child paths are unexpected keys, root paths are missing keys and leaf paths are
 * type mismatches.
 */
package com.brarera.iqos.helpers.screens.profiling;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.CounterBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilingNamedScreen implements ValidationResult {
    private final String screenName;
    private Map<String, Object> settings;
    private SectionPaths component;
    public ProfilingNamedScreen(String name) {
        this.screenName = name;
        this.settings = ConfigurationManager2.getInstance().getSectionMap(screenName);
        // If ConfigurationManager2 has no section under this name, component stays null, so
        // callers must check isValid before reading the key lists.
        if (this.settings == null) {
            return;
        }
        Map<String, Object> children = new HashMap<>();
        children.put("HW", new HardwareBuilder());
        children.put("BACKGROUND", new ImageFillBuilder());
        children.put("TEXT_1", new TextBuilder());
        // CounterBuilder supplies the counter's own nested schema of image fills, value and text.
        children.put("COUNTER", new CounterBuilder());
        children.put("SUBMIT_BUTTON", new ButtonBuilder());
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
        // Returns the caller-supplied name, so the message identifies which section was checked.
        return screenName;
    }

    @Override
    public boolean isValid() {
        return this.settings != null;
    }
}
