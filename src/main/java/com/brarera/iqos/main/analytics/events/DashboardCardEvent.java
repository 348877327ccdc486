/*
 * Builds the dashboardContent analytics event for a dashboard card whose fields arrive as a string
 * map. The constructor copies the card's id and name into a Bundle, derives a creative label from
 * the card's CONTENT_TYPE, and stores the card's position counted from one. For a CARD that
 * carries a link, the label gains a suffix naming the first link field found, checked in a fixed
 * order.
 */
package com.brarera.iqos.main.analytics.events;

import android.content.Context;
import android.os.Bundle;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config.JsonUtils;
import com.brarera.iqos.helpers.navigation.FragmentHost;

import java.util.Map;

public class DashboardCardEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    /**
     * All parameters are fixed here at construction; getParameters later returns this same Bundle
     * object.
     */
    public DashboardCardEvent(final Map<String, String> card, final Context context, final int position) {
        parameters.putString("contentID", card.get("content_id"));
        final String subtitleText = card.get("subtitle_text");
        parameters.putString("contentName", card.get("contentName"));
        parameters.putString("contentCreative", resolveCreative(card, context));
        // Position is reported one-based: a card at index 0 gives contentPosition "1" and one at
        // index 4 gives "5".
        parameters.putString("contentPosition", Integer.toString(position + 1));
    }

    /**
     * Maps CONTENT_TYPE to a creative label, and an absent or unrecognised type yields the empty
     * string. VIDEO appends the card's video_guid, so a card with guid abc gives "video abc".
     */
    private String resolveCreative(final Map<String, String> card, final Context context) {
        final String contentType = JsonUtils.castOrNull(card.get("CONTENT_TYPE"), String.class);
        if (contentType != null) {
            switch (contentType) {
                case "ARTICLE":
                    return "article";
                case "VIDEO":
                    return "video " + card.get("video_guid");
                case "EVENT":
                    return "events";
                case "SURVEY_SINGLE":
                    return "content survey";
                case "SURVEY_MULTIPLE":
                    return "consumer survey";
                case "CARD":
                    // For a CARD, ConfigurationManager2.hasLink chooses between the plain banners
                    // label and the CTA form, which appends the link suffix.
                    if (ConfigurationManager2.hasLink(card, context)) {
                        return "banners CTA section" + resolveLinkSuffix(card, context);
                    } else {
                        return "banners";
                    }
                default:
            }
        }
        return "";
    }

    /**
     * Returns the suffix for the first non-null link key in this order, so a card with both url
     * and phone reports only " url". Some keys append their value and others only their own name,
     * and with no key present the result is the empty string.
     */
    private String resolveLinkSuffix(final Map<String, String> card, final Context context) {
        if (card.get("section_link") != null) {
            return " section_link " + card.get("section_link");
        } else if (card.get("sub_section_link") != null && context instanceof FragmentHost) {
            return " sub_section_link " + card.get("sub_section_link");
        } else if (card.get("url") != null) {
            return " url";
        } else if (card.get("LOCALIZED_URL") != null) {
            return " LOCALIZED_URL";
        } else if (card.get("url_in_app") != null) {
            return " url_in_app";
        } else if (card.get("LOCALIZED_URL_IN_APP") != null) {
            return " LOCALIZED_URL_IN_APP";
        } else if (card.get("phone") != null) {
            return " phone " + card.get("phone");
        } else if (card.get("video_url") != null) {
            return " video_url";
        } else if (card.get("video_guid") != null) {
            return " video_guid " + card.get("video_guid");
        } else if (card.get("LOCALIZED_VIDEO_GUID") != null) {
            return " LOCALIZED_VIDEO_GUID " + card.get("LOCALIZED_VIDEO_GUID");
        } else if (card.get("LOCALIZED_VIDEO_URL") != null) {
            return " LOCALIZED_VIDEO_URL";
        } else if (card.get("email") != null) {
            return " email " + card.get("email");
        } else if (card.get("text_popup") != null) {
            return " text_popup " + card.get("text_popup");
        } else if (card.get("action") != null) {
            return " action " + card.get("action");
        } else if (card.get("sso_link") != null) {
            return " sso_link " + card.get("sso_link");
        } else if (card.get("LOCALIZED_SSO_LINK") != null) {
            // The localized SSO link is resolved through ConfigurationManager2.getLocalizedUrl
            // instead of being read from the map directly.
            return " LOCALIZED_SSO_LINK " + ConfigurationManager2.getLocalizedUrl(card, "LOCALIZED_SSO_LINK");
        } else {
            return "";
        }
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
