/*
 * Single-value ErrorInfo for pairing attempts on a device without Bluetooth Low Energy support,
 * reported under the category "Mobile device" with its message as description.
 */
package com.brarera.iqos.main.analytics.errors;

public enum PairingBleError implements ErrorInfo {
    /**
     * Pairing can’t be done without BLE support
     */
    PAIRING_WITHOUT_BLE("Pairing can’t be done without BLE support");


    private PairingBleError(String message) {
        this.message = message;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getCategory() {
       return "Mobile device";
    }

    @Override
    public String getDescription() {
        return getMessage();
    }
}
