/*
 * Describes a notifications section for MapValidator as a nested schema. The top level holds a
 * notifications list map, a clear button, a hide image fill and a banner map. The banner in turn
 * nests a counter map with its own background and style.
 */
package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.MapValidator;
import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.HashMap;
import java.util.Map;

public class NotificationsBuilder implements ComponentBuilder {
    public NotificationsBuilder() { }

    @Override
    public SectionPaths build(final Map<String, Object> values, final String... prefix) {
        Map<String, Object> fields = new HashMap<>();
        Map<String, Object> notificationsList = new HashMap<>();
        fields.put("NOTIFICATIONS_LIST", notificationsList);
        Map<String, Object> banner;
        Map<String, Object> counter;
        fields.put("CLEAR_TABLE_BUTTON", new ButtonBuilder());
        fields.put("HIDE_BUTTON", new ImageFillBuilder());
        // The nested maps are put into their parents before they are filled. The parents hold the
        // same objects, so the later puts still shape the schema.
        banner = new HashMap<>();
        fields.put("UNSEEN_NOTIIFICATIONS_BANNER", banner);
        notificationsList.put("BACKGROUND", new ImageFillBuilder());
        notificationsList.put("LEFT_IMAGE", new ImageFillBuilder());
        notificationsList.put("RIGHT_BUTTON", new ImageFillBuilder());
        notificationsList.put("style", String.class);
        banner.put("BACKGROUND", new ImageFillBuilder());
        banner.put("TITLE", new TextBuilder());
        counter = new HashMap<>();
        banner.put("COUNTER", counter);
        counter.put("BACKGROUND", new ImageFillBuilder());
        counter.put("style", String.class);
        return MapValidator.validate(values, fields, prefix);
    }
}
