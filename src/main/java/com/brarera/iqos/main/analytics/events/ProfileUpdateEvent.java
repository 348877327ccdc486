/*
 * Parameterless analytics event named profileUpdate; getParameters returns null instead of a
 * Bundle.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class ProfileUpdateEvent implements AnalyticsEvent {
    @Override
    public String getEventName() {
        return "profileUpdate";
    }

    @Override
    public Bundle getParameters() {
        return null;
    }

}
