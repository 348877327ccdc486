/*
 * Validates the PROFILING_DEVICE configuration section and exposes the outcome as a
 * ValidationResult. The section map comes from the ConfigurationManager2 singleton in the field
 * initializer, which runs before the constructor body. If the map is present, MapValidator checks
 * it against a schema of child builders and the resulting SectionPaths is kept. The getters report
 * its child paths as unexpected keys, root paths as missing keys and leaf paths as type
 * mismatches.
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

public class ProfilingDeviceScreen implements ValidationResult {
    private static final String SCREEN_NAME = "PROFILING_DEVICE";
    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(SCREEN_NAME);
    private SectionPaths component;
    public ProfilingDeviceScreen() {
        // When getSectionMap returns null, the constructor stops here and component stays null.
        // The three key getters must then only be called after isValid returns true.
        if (this.settings == null) {
            return;
        }
        Map<String, Object> children = new HashMap<>();
        children.put("HW", new HardwareBuilder());
        children.put("BACKGROUND", new ImageFillBuilder());
        children.put("TEXT_1", new TextBuilder());
        children.put("TEXT_2", new TextBuilder());
        children.put("TEXT_3", new TextBuilder());
        children.put("HOLDER_IMAGE", new ImageFillBuilder());
        children.put("CHARGER_IMAGE", new ImageFillBuilder());
        children.put("SKIP_BUTTON", new ButtonBuilder());
        children.put("SYNC_BUTTON", new ButtonBuilder());
        // No prefix is passed, so the varargs prefix array is empty.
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
        return this.settings != null;
    }
}
