/*
 * Enumerates Bluetooth-related errors as ErrorInfo values, each reporting the fixed category
 * "Bluetooth" and its own message as the description.
 */
package com.brarera.iqos.main.analytics.errors;

public enum BluetoothError implements ErrorInfo {
    /**
     * No device found
     */
    NO_DEVICE_FOUND("No device found"),

    /**
     * Multiple device found
     */
    MULTIPLE_DEVICE_FOUND("Multiple device found"),

    /**
     * Pairing timeout
     */
    PAIRING_TIMEOUT("Pairing timeout"),

    /**
     * No experiences read within {days}
     */
    NO_EXPERIENCES_READ("No experiences read within {days} days");


    private BluetoothError(String message) {
        this.message = message;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getCategory() {
       return "Bluetooth";
    }

    @Override
    public String getDescription() {
        // The description is the raw message text, so a placeholder such as {days} is returned as
        // written and is not filled in.
        return getMessage();
    }
}
