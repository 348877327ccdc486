/*
 * Validates the MILESTONE section against a flat spec of six keys: the hardware entry, one
 * image-fill background, three text entries and a bottom button. MapValidator.validate runs once
 * in the constructor when the section exists. The getters then expose the resulting SectionPaths
 * alongside the fixed screen id.
 */
package com.brarera.iqos.helpers.util.analyzer.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilestoneScreen implements ValidationResult {
  private static final String SCREEN_ID = "MILESTONE";

  /**
   * Fetched when the instance is created, before the constructor body runs, so each new
   * MilestoneScreen reads the section again.
   */
  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public MilestoneScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());
      items.put("UPPER_TEXT", new TextBuilder());
      items.put("TITLE_TEXT", new TextBuilder());
      items.put("DESCRIPTION_TEXT", new TextBuilder());
      items.put("BOTTOM_BUTTON", new ButtonBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Child paths are reported as unexpected keys, root paths as missing keys and leaf paths as
    // type mismatches. All three getters read layout, which is null if the section was absent.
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
