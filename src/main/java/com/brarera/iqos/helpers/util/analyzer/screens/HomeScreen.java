/*
 * Validates the HOME section, the largest flat spec among these screens. The spec mixes builder
 * instances for UI elements, Double.class for two numeric keys, and one-element lists of Map.class
 * for ITEMS and NOTIFICATION_DATA. The constructor runs MapValidator.validate once if the section
 * exists, and the ValidationResult methods read the stored SectionPaths. isValid reflects only
 * that the section was found.
 */
package com.brarera.iqos.helpers.util.analyzer.screens;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.layout.builders.ButtonBuilder;
import com.brarera.iqos.helpers.layout.builders.DiscoverSupportBuilder;
import com.brarera.iqos.helpers.layout.builders.HardwareBuilder;
import com.brarera.iqos.helpers.layout.builders.ImageFillBuilder;
import com.brarera.iqos.helpers.layout.builders.NotificationsBuilder;
import com.brarera.iqos.helpers.layout.builders.SliderTrackBuilder;
import com.brarera.iqos.helpers.layout.builders.TextBuilder;
import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;
import com.brarera.iqos.helpers.util.analyzer.ValidationResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScreen implements ValidationResult {
  private static final String SCREEN_ID = "HOME";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public HomeScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      // Keys are matched as written, so converted_percent stays lower case while the other keys
      // are upper case; it is paired with the Double class instead of a builder.
      items.put("converted_percent", Double.class);
      items.put("HW", new HardwareBuilder());
      // DAYS_TO_LOAD is the second key given a Class object instead of a builder instance.
      items.put("DAYS_TO_LOAD", Double.class);
      items.put("BACKGROUND", new ImageFillBuilder());
      items.put("LOGO", new ImageFillBuilder());
      items.put("NAME_TITLE", new TextBuilder());
      items.put("MESSAGE_TITLE", new TextBuilder());
      items.put("MANAGE_MY_PROGRESS_BUTTON", new ButtonBuilder());
      items.put("DASHBOARD_BUTTON", new ButtonBuilder());
      items.put("SHADOW_IMAGE", new ImageFillBuilder());
      // PROGRESS_BAR, NAVIGATION and NOTIFICATIONS use SliderTrackBuilder, DiscoverSupportBuilder
      // and NotificationsBuilder, which no other of these screen specs uses.
      items.put("PROGRESS_BAR", new SliderTrackBuilder());
      items.put("NAVIGATION", new DiscoverSupportBuilder());
      items.put("DATE_CONFIGURATION", new TextBuilder());
      items.put("ITEMS", Collections.singletonList(Map.class));
      items.put("NOTIFICATIONS", new NotificationsBuilder());
      items.put("NOTIFICATION_DATA", Collections.singletonList(Map.class));

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Requires the section to have been found; otherwise layout is null and this and the next two
    // getters throw.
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
