/*
 * Checks that one FAQ screen's configuration section has the expected shape and reports the result
 * through ValidationResult. The constructor loads the section by key from the
 * ConfigurationManager2 singleton. When the section exists, it builds a schema of expected keys
 * and hands both to MapValidator.validate. The list getters forward the resulting SectionPaths
 * lists, so they only work after a section was found.
 */
package com.brarera.iqos.helpers.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqScreen implements ValidationResult {

    // CHECKSTYLE:OFF
    private final String key;
    private Map<String, Object> config;
    private SectionPaths screen;

    public FaqScreen(String key) {
        this.key = key;
        config = ConfigurationManager2.getInstance().getSectionMap(key);
        if (config != null) {
            // Schema values take three forms here: a builder instance, a Class, or a nested map
            // describing a sub-section.
            Map<String, Object> sectionMap = new HashMap<>();
            sectionMap.put("HW", new HardwareBuilder());
            sectionMap.put("NAVIGATION_TITLE", new TextBuilder());
            sectionMap.put("BACKGROUND", new ImageFillBuilder());
            sectionMap.put("BACK_BUTTON", new ImageFillBuilder());

            sectionMap.put("VIDEO_TITLE", new TextBuilder());
            sectionMap.put("TITLE", new TextBuilder());
            sectionMap.put("DESCRIPTION", new TextBuilder());
            sectionMap.put("LANGUAGE_TITLE", new TextBuilder());
            sectionMap.put("SCHEDULE_TITLE", new TextBuilder());
            sectionMap.put("CONTACT_BUTTON", new ButtonBuilder());

            sectionMap.put("question_sub_category_1", String.class);

            // videoMap is put before it is filled, which works because the schema holds the
            // reference, not a copy.
            Map<String, Object> videoMap = new HashMap<>();
            sectionMap.put("WATCH_VIDEO", videoMap);
            videoMap.put("image", String.class);
            videoMap.put("WATCH_VIDEO_BUTTON", new ImageFillBuilder());

            Map<String, Object> faqMap = new HashMap<>();
            sectionMap.put("QUESTIONS_LIST", faqMap);
            faqMap.put("style", String.class);
            faqMap.put("RIGHT_IMAGE", new ImageFillBuilder());
            faqMap.put("SEPARATOR", new ImageFillBuilder());
            // ITEMS is described by a singleton list holding Map.class, the same form the other
            // screens use for their item lists.
            faqMap.put("ITEMS", Collections.singletonList(Map.class));

            screen = MapValidator.validate(config, sectionMap);
        }
    }
    // CHECKSTYLE:ON

    @Override
    public List<String> getUnexpectedKeys() {
        // screen stays null when the section was missing, so this and the other list getters throw
        // NullPointerException; check isValid first.
        return screen.getChildPaths();
    }

    @Override
    public List<String> getMissingKeys() {
        return screen.getRootPaths();
    }

    @Override
    public List<String> getTypeMismatches() {
        return screen.getLeafPaths();
    }

    @Override
    public String getMessage() {
        return key;
    }

    @Override
    public boolean isValid() {
        // Only tells whether the section was found; paths reported by the list getters don't
        // affect it.
        return config != null;
    }

}
