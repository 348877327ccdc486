/*
 * Validates the DEVICE_MANUALLY_REGISTER configuration section and answers ValidationResult
 * queries about it. The constructor looks the section up in the ConfigurationManager2 instance.
 * Only if it exists does it build a flat schema of eleven expected keys and run
 * MapValidator.validate over the section. The resulting SectionPaths feeds getUnexpectedKeys,
 * getMissingKeys and getTypeMismatches.
 */
package com.brarera.iqos.helpers.pairing;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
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

public class ManualRegisterScreen implements ValidationResult {
    private static final String screenKey = "DEVICE_MANUALLY_REGISTER";
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public ManualRegisterScreen() {
        this.screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            // A new HashMap is built on every construction, so each instance validates against its
            // own schema. HashMap ordering is unspecified, so the order of the puts carries no
            // meaning.
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("HW",                      new HardwareBuilder());
            screenConfig.put("BACKGROUND",              new ImageFillBuilder());
            // POPUPS is given Map.class instead of a builder instance, unlike the other keys here.
            screenConfig.put("POPUPS",                  Map.class);
            screenConfig.put("BACK_BUTTON",             new ImageFillBuilder());
            screenConfig.put("SKIP_BUTTON",             new ButtonBuilder());
            screenConfig.put("TITLE_IMAGE",             new ImageFillBuilder());
            screenConfig.put("TITLE_TEXT",              new TextBuilder());
            screenConfig.put("DESCRIPTION_TEXT",        new TextBuilder());
            screenConfig.put("ERROR_TEXT",              new TextBuilder());
            screenConfig.put("SERIAL_NUMBER_INPUT",     new EmptyBuilder());
            screenConfig.put("BOTTOM_BUTTON",           new ButtonBuilder());
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // layout is assigned only inside the constructor's null check, so this call throws
        // NullPointerException when isValid is false.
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
        // True whenever the section was found, even if validation reported keys. Callers must read
        // the lists to judge the content.
        return screenContent != null;
    }
}
