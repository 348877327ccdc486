/*
 * Parameterless analytics event named forgotPasswordClick; getParameters returns null rather than
 * an empty Bundle.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class ForgotPasswordClickEvent implements AnalyticsEvent {
    @Override
    public String getEventName() {
        return "forgotPasswordClick";
    }

    @Override
    public Bundle getParameters() {
        return null;
    }
}
