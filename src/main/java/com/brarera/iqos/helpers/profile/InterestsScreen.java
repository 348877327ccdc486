/*
 * Checks the PROFILE_INTERESTS configuration section at construction. The shape map combines
 * builders for texts, images and the save button with an INTEREST_VIEW map that names plain value
 * types. The loaded section and this shape go to MapValidator.validate. The returned SectionPaths
 * answers the path getters, which should be called only after isValid returns true.
 */
package com.brarera.iqos.helpers.profile;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InterestsScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_INTERESTS";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public InterestsScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("NAVIGATION_TITLE", new TextBuilder());
            builderSettings.put("ERROR_TEXT", new TextBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("BACK_IMAGE", new ImageFillBuilder());
            builderSettings.put("TEXT_1", new TextBuilder());
            builderSettings.put("TEXT_2", new TextBuilder());
            // INTEREST_VIEW maps leaf keys to Class tokens, Double for the two counts and String
            // for the four style keys, and ITEMS to a one-element list of the Map class; no
            // builder is used at this level.
            Map<String, Object> tmp = new HashMap<>();
            tmp.put("min_count", Double.class);
            tmp.put("max_count", Double.class);
            tmp.put("ITEMS", Collections.singletonList(Map.class));
            tmp.put("style", String.class);
            tmp.put("active_style", String.class);
            tmp.put("color", String.class);
            tmp.put("border_color", String.class);
            builderSettings.put("INTEREST_VIEW", tmp);
            // Added after INTEREST_VIEW, but key order in this HashMap carries no meaning.
            builderSettings.put("SAVE_BUTTON", new ButtonBuilder());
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
        // True as soon as the section exists, whatever the validation recorded.
        return settings != null;
    }
}
