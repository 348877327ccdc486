/*
 * Validates the RRP_DETAIL section against a spec with two nested levels: TOP_HEADER and
 * RELATED_CONTENT are spec maps, and RELATED_CONTENT in turn holds LEFT and RIGHT. The constructor
 * puts each nested map into its parent first and fills it afterwards. It then calls
 * MapValidator.validate with the finished tree, and results come back through the stored
 * SectionPaths.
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

public class RrpDetailScreen implements ValidationResult {
  private static final String SCREEN_ID = "RRP_DETAIL";

  private Map<String, Object> config = ConfigurationManager2.getInstance().getSectionMap(SCREEN_ID);
  private SectionPaths layout;

  public RrpDetailScreen() {
    if (config != null) {
      Map<String, Object> items = new HashMap<>();
      items.put("HW", new HardwareBuilder());
      items.put("BACKGROUND", new ImageFillBuilder());

      Map<String, Object> topHeader = new HashMap<>();
      // Putting topHeader into items before filling it works because items holds the same object,
      // but the fills below must still come before validate.
      items.put("TOP_HEADER", topHeader);

      items.put("WATCH_VIDEO_BUTTON", new ImageFillBuilder());
      // BODY is paired with the Map class itself rather than a nested spec, so no inner keys are
      // listed for it.
      items.put("BODY", Map.class);

      Map<String, Object> relatedContent = new HashMap<>();
      items.put("RELATED_CONTENT", relatedContent);

      topHeader.put("BACK_BUTTON", new ImageFillBuilder());
      topHeader.put("TITLE", new TextBuilder());
      topHeader.put("BACKGROUND", new ImageFillBuilder());

      relatedContent.put("TITLE", new TextBuilder());
      relatedContent.put("WATCH_VIDEO_BUTTON", new ImageFillBuilder());
      relatedContent.put("BACKGROUND", new ImageFillBuilder());

      // LEFT and RIGHT share the same expected structure
      Map<String, Object> sideContent = new HashMap<>();
      // Both keys point to one map object, so any key added to sideContent is expected under LEFT
      // and RIGHT alike.
      relatedContent.put("LEFT", sideContent);
      relatedContent.put("RIGHT", sideContent);

      sideContent.put("TITLE", new TextBuilder());
      sideContent.put("SUBTITLE", new TextBuilder());

      layout = MapValidator.validate(config, items);
    }
  }

  @Override
  public List<String> getUnexpectedKeys() {
    // layout stays null when the section is missing; check isValid() before calling this or the
    // two getters below.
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
