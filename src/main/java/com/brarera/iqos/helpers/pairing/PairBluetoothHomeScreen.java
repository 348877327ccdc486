/*
 * Validates the PAIR_BLUETOOTH_HOME configuration section and exposes the outcome through
 * ValidationResult. The constructor pulls the section from the ConfigurationManager2 instance.
 * When the section is present, the constructor validates it against an eight-key schema with
 * MapValidator.validate and stores the SectionPaths result that the list getters read.
 */
package com.brarera.iqos.helpers.pairing;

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

public class PairBluetoothHomeScreen implements ValidationResult {
    private static final String screenKey = "PAIR_BLUETOOTH_HOME";
    /**
     * Kept so that isValid can tell whether the lookup succeeded.
     */
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public PairBluetoothHomeScreen() {
        this.screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            // Every value is a builder instance, and no nested sections or class objects are used
            // here.
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("HW",                  new HardwareBuilder());
            screenConfig.put("BACK_BUTTON",         new ImageFillBuilder());
            screenConfig.put("SKIP_BUTTON",         new ButtonBuilder());
            screenConfig.put("TITLE_TEXT",          new TextBuilder());
            screenConfig.put("DESCRIPTION_TEXT",    new TextBuilder());
            screenConfig.put("DESCRIPTION_TEXT2",   new TextBuilder());
            screenConfig.put("DESCRIPTION_TEXT3",   new TextBuilder());
            screenConfig.put("START_BUTTON",        new ButtonBuilder());
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Throws NullPointerException when the section was missing, because layout is then unset.
        // Check isValid first.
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
        // Reflects only whether the section exists, so a found section with reported keys still
        // returns true.
        return screenContent != null;
    }
}
