/*
 * Analytics event gatewayLegalAge, which records under selectedLegalAgeSubmit whether the
 * legal-age gate was "Passed" or "Unpassed".
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class GatewayLegalAgeEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    public GatewayLegalAgeEvent(final boolean legalAgeSubmit) {
        parameters.putString("selectedLegalAgeSubmit", legalAgeSubmit ? "Passed" : "Unpassed");
    }

    @Override
    public String getEventName() {
        return "gatewayLegalAge";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }

}
