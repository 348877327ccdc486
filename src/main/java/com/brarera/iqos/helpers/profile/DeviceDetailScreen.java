/*
 * Describes the expected shape of the PROFILE_DEVICE_DETAIL configuration section and checks the
 * loaded section against it at construction. The constructor maps each expected key to a builder
 * instance, nests the header keys in their own map under TOP_HEADER, and passes the section and
 * this shape to MapValidator.validate. The returned SectionPaths answers the unexpected, missing
 * and mismatch queries. isValid only reports whether the section existed, and the path getters
 * depend on it being true because layout is assigned only then.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.BatteryImageBuilder;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.ConnectionStateBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.SwitchRowBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceDetailScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_DEVICE_DETAIL";

    /**
     * Loaded from the ConfigurationManager2 singleton during field initialization, before the
     * constructor body runs, and null when the section is absent.
     */
    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public DeviceDetailScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());

            // Header keys get their own map; BACKGROUND and BACK_BUTTON-style keys here are
            // separate from the top-level BACKGROUND, since they live in a different map.
            Map<String, Object> topHeader = new HashMap<>();
            topHeader.put("BACK_BUTTON", new ImageFillBuilder());
            topHeader.put("TOP_RIGHT_BUTTON", new TextBuilder());
            topHeader.put("SERIAL_NUMBER", new TextBuilder());
            topHeader.put("BACKGROUND", new ImageFillBuilder());
            topHeader.put("IMAGE", new ImageFillBuilder());
            topHeader.put("MODEL", new TextBuilder());
            topHeader.put("NAME", new TextBuilder());

            topHeader.put("CONNECTION_STATE", new ConnectionStateBuilder());
            topHeader.put("BATTERY_VALUE", new BatteryImageBuilder());
            builderSettings.put("TOP_HEADER", topHeader);

            builderSettings.put("SEPARATOR", new ImageFillBuilder());
            // HAPTIC_PROFILE and NOTIFICATION use the same builder type but each gets its own
            // instance, as do the three button keys below.
            builderSettings.put("HAPTIC_PROFILE", new SwitchRowBuilder());
            builderSettings.put("NOTIFICATION", new SwitchRowBuilder());
            builderSettings.put("PAIR_BUTTON", new ButtonBuilder());
            builderSettings.put("UNPAIR_BUTTON", new ButtonBuilder());
            builderSettings.put("UNREGISTER_BUTTON", new ButtonBuilder());
            layout = MapValidator.validate(settings, builderSettings);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Unexpected keys come from the child paths recorded by MapValidator; with a missing
        // section layout is null and this throws NullPointerException.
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
