/*
 * Maps a two-bit value to a constant, declared in value order from 0 to 3.
 */
package com.brarera.iqos.reader.library.model;

/**
 * The ambient temperature of a holder chamber: two bits of the STATUS characteristic. The key
 * names the POPUPS and HELP_BUTTONS_FOR_POPUPS entries shown for it.
 */
public enum TemperatureStatus {
    AMBIENT_TEMPERATURE_IN_RANGE(0),
    AMBIENT_TEMPERATURE_TOO_HIGH(1),
    AMBIENT_TEMPERATURE_TOO_LOW(2),
    AMBIENT_TEMPERATURE_UNKNOWN(3);

    private final int value;

    TemperatureStatus(int value) {
        this.value = value;
    }

    public static TemperatureStatus fromValue(int value) {
        for (TemperatureStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // Any value outside 0 to 3 falls back to AMBIENT_TEMPERATURE_UNKNOWN, so the result is
        // never null; 5, for example, gives UNKNOWN.
        return AMBIENT_TEMPERATURE_UNKNOWN;
    }

    public String getKey() {
        // The key is the constant's name, so renaming a constant changes which entry is looked up.
        return name();
    }
}
