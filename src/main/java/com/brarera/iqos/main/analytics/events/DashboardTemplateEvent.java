/*
 * Builds a dashboardContent analytics event for a discover template given as a JSON-style object
 * map. The constructor reads CONTENT_TYPE and derives a content name whose source field depends on
 * the template letter. It then writes a composite contentID, that name and the raw position into
 * one Bundle. Text templates pass their field through ConfigurationManager2's string lookup, while
 * image and video templates report a type word followed by a media reference.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.List;
import java.util.Map;

public class DashboardTemplateEvent implements AnalyticsEvent {

    private static final String KEY_CONTENT_ID = "contentID";
    private static final String KEY_CONTENT_NAME = "contentName";
    private static final String KEY_CONTENT_POSITION = "contentPosition";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_VIDEO = "video";

    private final Bundle parameters = new Bundle();

    public DashboardTemplateEvent(final Map<String, Object> template, final int position) {
        final String contentType = getContentType(template);
        final String contentName = resolveContentName(template, contentType);
        // The id joins type, name and position with dashes: TEMPLATE_L with image hero.png at
        // position 2 gives "discover-TEMPLATE_L-image hero.png-2".
        putContentId("discover-" + contentType + "-" + contentName + "-" + position);
        putContentName(contentName);
        // Unlike DashboardCardEvent, the position is stored as an int and is not shifted to
        // one-based.
        putContentPosition(position);
    }

    private String getContentType(final Map<String, Object> template) {
        return JsonUtils.castOrNull(template.get("CONTENT_TYPE"), String.class);
    }

    /**
     * A null template or an unrecognised type falls back to the literal string "contentName",
     * which is the key constant reused as a default value.
     */
    private String resolveContentName(final Map<String, Object> template, final String contentType) {
        String contentName;
        if (template == null) {
            contentName = KEY_CONTENT_NAME;
        } else if ("TEMPLATE_A".equals(contentType)) {
            final String buttonText = JsonUtils.castOrNull(template.get("button_text"), String.class);
            // TEMPLATE_A is named by its button text, translated through
            // ConfigurationManager2.getString; the title group below does the same with
            // title_text.
            contentName = ConfigurationManager2.getInstance().getString(buttonText);
        } else if ("TEMPLATE_B".equals(contentType) || "TEMPLATE_C".equals(contentType) || "TEMPLATE_D".equals(contentType) || "TEMPLATE_E".equals(contentType) || "TEMPLATE_F".equals(contentType) || "TEMPLATE_H".equals(contentType) || "TEMPLATE_I".equals(contentType) || "TEMPLATE_M".equals(contentType)) {
            final String titleText = JsonUtils.castOrNull(template.get("title_text"), String.class);
            contentName = ConfigurationManager2.getInstance().getString(titleText);
        } else if ("TEMPLATE_G".equals(contentType)) {
            final String videoUrl = resolveVideoUrl(template);
            if (videoUrl != null) {
                contentName = TYPE_VIDEO + ' ' + videoUrl;
            } else {
                contentName = TYPE_IMAGE + ' ' + JsonUtils.castOrNull(template.get("image"), String.class);
            }
        } else if ("TEMPLATE_J".equals(contentType)) {
            // Carousel templates are named after their first item's image only; TEMPLATE_K reads
            // visual_big_image instead of image.
            final Map<String, Object> carouselGallery = JsonUtils.asMap(template.get("CAROUSEL_GALLERY"));
            final List<?> items = JsonUtils.asMapList(carouselGallery.get("ITEMS"));
            contentName = TYPE_IMAGE + ' ' + JsonUtils.castOrNull(((Map) items.get(0)).get("image"), String.class);
        } else if ("TEMPLATE_K".equals(contentType)) {
            final Map<String, Object> carouselButtonsGallery = JsonUtils.asMap(template.get("CAROUSEL_BUTTONS_GALLERY"));
            final List<?> items = JsonUtils.asMapList(carouselButtonsGallery.get("ITEMS"));
            contentName = TYPE_IMAGE + ' ' + JsonUtils.castOrNull(((Map) items.get(0)).get("visual_big_image"), String.class);
        } else if ("TEMPLATE_L".equals(contentType) || "TEMPLATE_N".equals(contentType)) {
            contentName = TYPE_IMAGE + ' ' + JsonUtils.castOrNull(template.get("image"), String.class);
        } else {
            contentName = KEY_CONTENT_NAME;
        }
        return contentName;
    }

    private void putContentPosition(final int position) {
        parameters.putInt(KEY_CONTENT_POSITION, position);
    }

    private void putContentId(final String contentId) {
        parameters.putString(KEY_CONTENT_ID, contentId);
    }

    /**
     * Checks keys in priority order: localized URL, localized GUID, plain URL, then plain GUID.
     * Presence is tested with containsKey, so the first key present decides the result even if its
     * value cannot be used. Null means none of the four keys exists.
     */
    private String resolveVideoUrl(@NonNull final Map template) {
        if (template.containsKey("LOCALIZED_VIDEO_URL")) {
            return ConfigurationManager2.getLocalizedUrl(template, "LOCALIZED_VIDEO_URL");
        } else if (template.containsKey("LOCALIZED_VIDEO_GUID")) {
            return ConfigurationManager2.getLocalizedUrl(template, "LOCALIZED_VIDEO_GUID");
        } else if (template.containsKey("video_url")) {
            return JsonUtils.castOrNull(template.get("video_url"), String.class);
        } else if (template.containsKey("video_guid")) {
            return JsonUtils.castOrNull(template.get("video_guid"), String.class);
        } else {
            return null;
        }
    }

    private void putContentName(final String contentName) {
        parameters.putString(KEY_CONTENT_NAME, contentName);
    }

    @Override
    public String getEventName() {
        return "dashboardContent";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

}
