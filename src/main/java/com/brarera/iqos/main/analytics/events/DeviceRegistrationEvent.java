/*
 * Builds the deviceRegistration analytics event. The constructor turns a RegistrationAction into a
 * readable deviceAction label and adds the current pairing id from DeviceRepository as a decimal
 * string.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

import com.brarera.iqos.reader.util.DeviceRepository;

public class DeviceRegistrationEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    /**
     * Each constant maps to exactly one label in the constructor's switch; a constant without a
     * case there would leave deviceAction null.
     */
    public enum RegistrationAction {
        REGISTERED, REGISTRATION_ERROR, UPDATE, REMOVE
    }

    public DeviceRegistrationEvent(final RegistrationAction action) {
        String stringValue = null;
        switch (action) {
            case REGISTERED:
                stringValue = "Registered";
                break;
            case REGISTRATION_ERROR:
                stringValue = "Registration error";
                break;
            case UPDATE:
                stringValue = "Update";
                break;
            case REMOVE:
                stringValue = "Remove";
                break;
            default:
        }
        parameters.putString("deviceAction", stringValue);
        // The pairing id is read at construction, so the event reflects the repository state when
        // it was created rather than when it is logged.
        parameters.putString("devicePairing", Integer.toString(DeviceRepository.getInstance().getPairingId()));
    }

    @Override
    public String getEventName() {
        return "deviceRegistration";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }
}
