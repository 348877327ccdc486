/*
 * Checks the MENU_LEFT configuration section against an expected layout and reports the outcome
 * through the ValidationResult interface. The constructor reads the section from the shared
 * ConfigurationManager2 instance and builds a schema map of the keys the screen expects. It passes
 * both to MapValidator.validate and keeps the returned SectionPaths in layout, which the three
 * list getters read.
 */
package com.brarera.iqos.helpers.menu;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.BatteryImageBuilder;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeftMenuScreen implements ValidationResult {
    private static final String screenKey = "MENU_LEFT";
    /**
     * Null when the configuration has no MENU_LEFT section. In that case no validation runs and
     * layout stays null.
     */
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public LeftMenuScreen() {
        screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("BACKGROUND",          new ImageFillBuilder());
            screenConfig.put("NO_DEVICES_TITLE",    new TextBuilder());
            screenConfig.put("ADD_DEVICE_BUTTON",   new ButtonBuilder());
            screenConfig.put("SHADOW",              new ImageFillBuilder());
            Map<String, Object> topHeaderConfig = new HashMap<>();
            // The nested map is put into screenConfig before it is filled. This works because the
            // outer map holds a reference to it, so the later puts still reach validate.
            screenConfig.put("TOP_HEADER",          topHeaderConfig);
            topHeaderConfig.put("USER_ICON",        new ImageFillBuilder());
            topHeaderConfig.put("VIEW_PROFILE_LINK",new TextBuilder());
            // BACKGROUND also appears at the top level, but the two entries do not clash because
            // they live in different maps.
            topHeaderConfig.put("BACKGROUND",       new ImageFillBuilder());
            Map<String, Object> deviceConfig = new HashMap<>();
            screenConfig.put("DEVICE",              deviceConfig);
            deviceConfig.put("ERROR_IMAGE",         new ImageFillBuilder());
            deviceConfig.put("DEVICE_NAME",         Map.class);
            deviceConfig.put("DEVICE_IMAGE",        new ImageFillBuilder());
            deviceConfig.put("BATTERY_VALUE",       new BatteryImageBuilder());
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Requires isValid to be true. With no section, layout is null and this call throws
        // NullPointerException.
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
        return screenContent != null;
    }
}
