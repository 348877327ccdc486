/*
 * Analytics event deviceUpload whose uploadStatus parameter is the readable label of an
 * UploadStatus, chosen in the constructor.
 */
package com.brarera.iqos.main.analytics.events;

import android.os.Bundle;

public class DeviceUploadEvent implements AnalyticsEvent {

    private final Bundle parameters = new Bundle();

    /**
     * Outcomes of a device upload: UPLOADED, HTTP_ERROR and ERROR become "Uploaded", "HTTP error"
     * and "Error" respectively.
     */
    public enum UploadStatus {
        UPLOADED, HTTP_ERROR, ERROR
    }

    public DeviceUploadEvent(final UploadStatus uploadStatus) {
        String stringValue = null;
        switch (uploadStatus) {
            case UPLOADED:
                stringValue = "Uploaded";
                break;
            case HTTP_ERROR:
                stringValue = "HTTP error";
                break;
            case ERROR:
                stringValue = "Error";
                break;
            default:
        }
        parameters.putString("uploadStatus", stringValue);
    }

    @Override
    public String getEventName() {
        return "deviceUpload";
    }

    @Override
    public Bundle getParameters() {
        return parameters;
    }
}
