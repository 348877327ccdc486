/*
 * Validates the EVENT section against a flat spec of nine keys: the hardware entry, three
 * image-fill entries, four text entries and a button entry. The constructor builds the spec and
 * runs MapValidator.validate once when the section exists. The getters then return path lists from
 * the stored SectionPaths and the fixed id as the message.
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

public class EventScreen implements ValidationResult {
  private static final String SCREEN_ID = "EVENT";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public EventScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("HEADER", new ImageFillBuilder());
      items.put("BACK_BUTTON", new ImageFillBuilder());
      items.put("TITLE", new TextBuilder());
      items.put("DATE", new TextBuilder());
      items.put("PLACE", new TextBuilder());
      items.put("DESCRIPTION", new TextBuilder());
      // RSVP_BUTTON is the one key here checked with a ButtonBuilder rather than an image-fill or
      // text builder.
      items.put("RSVP_BUTTON", new ButtonBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // Unexpected keys come from getChildPaths. All three getters throw NullPointerException when
    // the section was missing, so call isValid() first.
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
