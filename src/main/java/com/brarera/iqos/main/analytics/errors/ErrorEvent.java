/*
 * Wraps an ErrorInfo as an analytics event named "appError", copying its category and description
 * into a parameter Bundle once, at construction.
 */
package com.brarera.iqos.main.analytics.errors;

import android.os.Bundle;

import com.brarera.iqos.main.analytics.events.AnalyticsEvent;

public class ErrorEvent implements AnalyticsEvent{

    private Bundle data = new Bundle();

    public ErrorEvent(ErrorInfo error) {
        // A null error yields an event whose parameter Bundle is empty.
        if (error != null) {
            data.putString("errorType", error.getCategory());
            data.putString("errorDescription", error.getDescription());
        }
    }

    @Override
    public String getEventName() {
        return "appError";
    }

    @Override
    public Bundle getParameters() {
        return data;
    }
}
