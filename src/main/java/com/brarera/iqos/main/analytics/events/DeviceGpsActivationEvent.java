/*
 * Analytics event deviceGPSActivation whose single GPSActivation parameter records the boolean as
 * "yes" or "no", set once in the constructor.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class DeviceGpsActivationEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    public DeviceGpsActivationEvent(final boolean gpsActivation) {
        parameters.putString("GPSActivation", gpsActivation ? "yes" : "no");
    }

    @Override
    public String getEventName() {
        return "deviceGPSActivation";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

}
