/*
 * Builds an analytics event from a configuration map. The name comes from its "name" entry, and
 * each string-valued entry of its PARAMETERS map becomes a Bundle parameter.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

import com.brarera.iqos.helpers.config.JsonUtils;

import java.util.Map;

public class MapEvent implements AnalyticsEvent {
    private final String eventName;
    /**
     * Stays null until the first parameter is added, so an event without string parameters reports
     * null from getParameters.
     */
    private Bundle parameters;

    public MapEvent(Map<String, Object> analyticsEvent) {
        this.eventName = JsonUtils.castOrNull(analyticsEvent.get("name"), String.class);
        // Without a string name, parameters are not read at all and isValid reports false.
        if (eventName != null) {
            final Map<String, Object> eventParameters = JsonUtils.asMap(analyticsEvent.get("PARAMETERS"));
            for (final Map.Entry<String, Object> entry : eventParameters.entrySet()) {
                // Parameter values that are not strings are dropped rather than converted.
                String value = JsonUtils.castOrNull(entry.getValue(), String.class);
                if (value != null) {
                    putParameter(entry.getKey(), value);
                }
            }
        }
    }

    private void putParameter(final String key, final String value) {
        if (parameters == null) {
            parameters = new Bundle();
        }
        parameters.putString(key, value);
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

    public boolean isValid() {
        return eventName != null;
    }
}
