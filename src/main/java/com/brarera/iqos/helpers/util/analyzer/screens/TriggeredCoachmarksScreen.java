/*
 * Validates the TRIGGERED_COACHMARKS section against a flat spec of twelve keys. These are the
 * hardware entry, six image fills (a background, three arrows and a hand image) and six text
 * entries (a title and a description for each of center, left and right). The constructor runs
 * MapValidator.validate once if the section exists. The getters return the stored SectionPaths
 * lists and the fixed id.
 */
package com.brarera.iqos.helpers.util.analyzer.screens;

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

public class TriggeredCoachmarksScreen implements ValidationResult {
  private static final String SCREEN_ID = "TRIGGERED_COACHMARKS";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public TriggeredCoachmarksScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());
      // Each of the three positions, center, left and right, has a title, a description and an
      // arrow key in this spec.
      items.put("CENTER_TITLE", new TextBuilder());
      items.put("LEFT_TITLE", new TextBuilder());
      items.put("RIGHT_TITLE", new TextBuilder());
      items.put("CENTER_DESCRIPTION", new TextBuilder());
      items.put("LEFT_DESCRIPTION", new TextBuilder());
      items.put("RIGHT_DESCRIPTION", new TextBuilder());
      items.put("CENTER_ARROW", new ImageFillBuilder());
      items.put("LEFT_ARROW", new ImageFillBuilder());
      items.put("RIGHT_ARROW", new ImageFillBuilder());
      items.put("HAND_IMAGE", new ImageFillBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Reads layout, which is set only when the section was found; check isValid() first or this
    // throws NullPointerException.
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
