/*
 * Validates the HEAT_STICK_TRACKER_CONSUMPTION configuration section for ValidationResult. The
 * constructor fetches the section from ConfigurationManager2 and, when it is found, validates it
 * with MapValidator.validate. The flat schema mixes builder instances with a plain Double class,
 * and the SectionPaths result is what the list getters return.
 */
package com.brarera.iqos.helpers.tracker;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.BackgroundBuilder;
import com.brarera.iqos.helpers.layout.builders.CounterBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeatStickConsumptionScreen implements ValidationResult {
    private static final String screenKey = "HEAT_STICK_TRACKER_CONSUMPTION";
    private Map<String, Object> screenContent;
    private SectionPaths layout;

    public HeatStickConsumptionScreen() {
        this.screenContent = ConfigurationManager2.getInstance().getSectionMap(screenKey);
        if (screenContent != null) {
            Map<String, Object> screenConfig = new HashMap<>();
            screenConfig.put("HW",                  new HardwareBuilder());
            // converted_percent is the one lowercase key. It is also the only one described by a
            // class object, Double.class, rather than a builder.
            screenConfig.put("converted_percent",   Double.class);
            screenConfig.put("BACKGROUND",          new BackgroundBuilder());
            screenConfig.put("SUBTITLE",            new TextBuilder());
            // Both counters use CounterBuilder but each gets its own instance.
            screenConfig.put("CIGARETTES_COUNTER",  new CounterBuilder());
            screenConfig.put("HS_COUNTER",          new CounterBuilder());
            layout = MapValidator.validate(screenContent, screenConfig);
        }
    }

    @Override
    public List<String> getUnexpectedKeys() {
        // Throws NullPointerException if the section was missing, because layout is then null.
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
        return screenContent != null;
    }
}
