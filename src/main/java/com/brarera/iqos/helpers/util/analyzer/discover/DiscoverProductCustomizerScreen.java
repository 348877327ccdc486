/*
 * Checks the DISCOVER_PRODUCT_CUSTOMIZER configuration section against a spec of expected keys and
 * reports the outcome through ValidationResult. The constructor fetches the section and builds a
 * spec map whose values are builder instances, one-element lists holding Map.class, or further
 * spec maps. It passes section and spec to MapValidator.validate, and the three list getters then
 * read the returned SectionPaths.
 */
package com.brarera.iqos.helpers.util.analyzer.discover;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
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

public class DiscoverProductCustomizerScreen implements ValidationResult {
  private static final String SCREEN_ID = "DISCOVER_PRODUCT_CUSTOMIZER";

  /**
   * This field initializer runs before the constructor body, so the null check there sees the
   * fetched section; a null section leaves layout unset.
   */
  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public DiscoverProductCustomizerScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());
      items.put("BACK_BUTTON", new ImageFillBuilder());

      Map<String, Object> deviceCustomizer = new HashMap<>();
      // The nested map goes into items while still empty and is filled afterwards. This works
      // because items holds the same map object, so every put on deviceCustomizer or segments must
      // happen before validate is called.
      items.put("DEVICE_CUSTOMIZER", deviceCustomizer);

      Map<String, Object> segments = new HashMap<>();
      deviceCustomizer.put("SEGMENTS", segments);

      deviceCustomizer.put("NAME", new TextBuilder());
      deviceCustomizer.put("DEVICES", Collections.singletonList(Map.class));

      segments.put("BACKGROUND", new ImageFillBuilder());
      segments.put("ITEMS", Collections.singletonList(Map.class));

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Precondition for all three list getters: isValid() must be true, otherwise layout is null
    // and the call throws NullPointerException.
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
