/*
 * Checks the PROFILE_DEVICE configuration section, which covers both the empty state and the
 * device items. At construction the loaded section is compared, through MapValidator.validate,
 * with a shape map of builders that nests the per-device keys under ITEMS_CONFIGURATION. The
 * resulting SectionPaths feeds the three path getters. isValid only tells whether the section was
 * found, and it must be true before those getters are used.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.BatteryImageBuilder;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.ConnectionStateBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_DEVICE";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public DeviceListScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());

            // Keys for the no-devices state and the add action sit at the top level, beside HW.
            builderSettings.put("NO_DEVICES_IMAGE", new ImageFillBuilder());
            builderSettings.put("NO_DEVICES_TITLE", new TextBuilder());
            builderSettings.put("NO_DEVICES_SUBTITLE", new TextBuilder());
            builderSettings.put("ADD_BUTTON", new ButtonBuilder());

            // Per-item keys are collected in their own nested map.
            Map<String, Object> itemsConfiguration = new HashMap<>();
            itemsConfiguration.put("IMAGE", new ImageFillBuilder());
            itemsConfiguration.put("MODEL", new TextBuilder());
            itemsConfiguration.put("NAME", new TextBuilder());
            builderSettings.put("ITEMS_CONFIGURATION", itemsConfiguration);

            // These two entries are added after itemsConfiguration was stored under
            // ITEMS_CONFIGURATION. The map is held by reference, so they still belong to the shape
            // validate sees, giving five item keys: IMAGE, MODEL, NAME, CONNECTION_STATE and
            // BATTERY_VALUE.
            itemsConfiguration.put("CONNECTION_STATE", new ConnectionStateBuilder());
            itemsConfiguration.put("BATTERY_VALUE", new BatteryImageBuilder());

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
        // Reports only that the section exists, not that the validation found no differences.
        return settings != null;
    }
}
