/*
 * Validates a discover section whose id is chosen by the caller, so one class serves several
 * sections that share a common spec. The constructor stores the id, fetches that section and
 * builds the spec. Only for DISCOVER_DETAIL does it add a nested SEGMENTS spec, then it calls
 * MapValidator.validate. The id also serves as the result message.
 */
package com.brarera.iqos.helpers.util.analyzer.discover;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverSectionScreen implements ValidationResult {
  private final String screenId;

  private Map<String, Object> config;
  private SectionPaths layout;

  public DiscoverSectionScreen(String screenId) {
    this.screenId = screenId;
    // Looked up after screenId is set; an id with no section gives a null config, which leaves
    // layout null and makes isValid() false.
    this.config = ConfigurationManager2.getInstance().getSectionMap(screenId);

    if (this.config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());
      items.put("TOP_BACKGROUND", new ImageFillBuilder());
      items.put("BACK_BUTTON", new ImageFillBuilder());
      items.put("ITEMS", Collections.singletonList(Map.class));
      // ITEMS_DATA is given as a list whose single element is List.class, while ITEMS uses
      // Map.class.
      items.put("ITEMS_DATA", Collections.singletonList(List.class));

      // Only the detail section carries a segments block
      if ("DISCOVER_DETAIL".equals(screenId)) {
        Map<String, Object> segments = new HashMap<>();
        segments.put("BACKGROUND", new ImageFillBuilder());
        segments.put("SHADOW", new ImageFillBuilder());
        segments.put("ITEMS", Collections.singletonList(Map.class));
        items.put("SEGMENTS", segments);
      }

      layout = MapValidator.validate(this.config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Needs a non-null layout; check isValid() before calling this or the two getters below.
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
    return screenId;
  }

  @Override
  public boolean isValid() {
    return this.config != null;
  }
}
