/*
 * Analytics event with the fixed name contactSubmit and no parameters; getParameters returns null.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class ContactSubmitEvent implements AnalyticsEvent {
    @Override
    public String getEventName() {
        return "contactSubmit";
    }

    @Override
    public Bundle getParameters() {
        return null;
    }
}
