/*
 * Checks the DISCOVER_PRODUCTS section with MapValidator.validate against a spec of an HW entry
 * and two list entries, ITEMS and ITEMS_DATA, each given as a one-element list holding Map.class.
 * Results are read from the stored SectionPaths, and isValid only reports whether the section was
 * found.
 */
package com.brarera.iqos.helpers.util.analyzer.discover;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverProductsScreen implements ValidationResult {
  private static final String SCREEN_ID = "DISCOVER_PRODUCTS";

  /**
   * Queried once per instance at construction; a null result leaves layout null.
   */
  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public DiscoverProductsScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("ITEMS_DATA", Collections.singletonList(Map.class));
      items.put("ITEMS", Collections.singletonList(Map.class));

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Returns child paths as the unexpected keys; like the other two getters it needs a non-null
    // layout, so check isValid() first.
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
