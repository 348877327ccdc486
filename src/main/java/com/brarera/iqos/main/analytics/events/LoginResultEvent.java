/*
 * Analytics event loginResult whose loginStatus parameter is "success" or "failed", fixed from the
 * boolean passed to the constructor.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class LoginResultEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    public LoginResultEvent(final boolean success) {
        parameters.putString("loginStatus", success ? "success" : "failed");
    }

    @Override
    public String getEventName() {
        return "loginResult";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

}
