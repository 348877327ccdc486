/*
 * Validates the DISCOVER section against a flat spec of four keys: a hardware builder, two
 * image-fill builders and a text builder. The constructor runs MapValidator.validate once when the
 * section exists. The ValidationResult methods expose the stored SectionPaths, plus the fixed
 * screen id as the message.
 */
package com.brarera.iqos.helpers.util.analyzer.discover;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverScreen implements ValidationResult {
  private static final String SCREEN_ID = "DISCOVER";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public DiscoverScreen() {
    if (config != null) {
      // Flat spec with no nested maps or lists, unlike the other discover screens.
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());
      items.put("BACK_BUTTON", new ImageFillBuilder());
      items.put("TITLE", new TextBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Reads layout, which is assigned only when config was non-null; calling this after isValid()
    // returns false throws NullPointerException.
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
