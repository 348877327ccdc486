/*
 * Checks the PROFILE_GENERAL_DETAIL configuration section at construction by passing it to
 * MapValidator.validate together with a shape map. That shape mixes builder instances with a
 * nested FORM_CONTROLS map whose ITEMS entry is a list description instead of a builder. The path
 * getters read the stored SectionPaths and rely on isValid being true, since layout stays null
 * otherwise.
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

public class GeneralDetailScreen implements ValidationResult {
    private static final String screenKey = "PROFILE_GENERAL_DETAIL";

    private Map<String, Object> settings = ConfigurationManager2.getInstance().getSectionMap(screenKey);
    private SectionPaths layout;

    public GeneralDetailScreen() {
        if (settings != null) {
            Map<String, Object> builderSettings = new HashMap<>();
            builderSettings.put("HW", new HardwareBuilder());
            builderSettings.put("BACK_BUTTON", new ImageFillBuilder());
            builderSettings.put("TITLE", new TextBuilder());
            builderSettings.put("BACKGROUND", new ImageFillBuilder());
            builderSettings.put("SAVE_BUTTON", new ButtonBuilder());
            // FORM_CONTROLS is a nested map whose only expected key is ITEMS.
            Map<String,Object> fromControls = new HashMap<>();
            // ITEMS is described by a one-element list holding the Map class rather than by a
            // builder, marking it as a list of maps with no fixed child keys.
            fromControls.put("ITEMS", Collections.singletonList(Map.class));
            builderSettings.put("FORM_CONTROLS", fromControls);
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
        // Only reports that the section was present; getMissingKeys and the other getters still
        // need checking for content problems.
        return settings != null;
    }
}
