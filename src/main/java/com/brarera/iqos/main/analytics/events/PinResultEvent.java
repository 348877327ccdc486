/*
 * Analytics event PINResult whose pinStatus parameter is "success" or "failed", set from the
 * boolean given to the constructor.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class PinResultEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    public PinResultEvent(final boolean success) {
        parameters.putString("pinStatus", success ? "success" : "failed");
    }

    @Override
    public String getEventName() {
        return "PINResult";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

}
