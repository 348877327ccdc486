/*
 * Validates the DGT_CONTAINER section against a spec holding only the HW key with a
 * HardwareBuilder, then exposes the SectionPaths returned by MapValidator through the
 * ValidationResult getters.
 */
package com.brarera.iqos.helpers.util.analyzer.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DgtContainerScreen implements ValidationResult {
  private static final String SCREEN_ID = "DGT_CONTAINER";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public DgtContainerScreen() {
    if (config != null) {
      // With a single entry, the spec names only HW; how any other keys in the section are
      // reported is left to MapValidator.
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // layout is null when the section was absent, so callers must check isValid() before any of
    // the three list getters.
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
    return SCREEN_ID;
  }

  @Override
  public boolean isValid() {
    return this.config != null;
  }
}
