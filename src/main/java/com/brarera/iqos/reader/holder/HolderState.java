package com.brarera.iqos.reader.holder;

/**
 * Indicates the state of the holder
 */
public enum HolderState {
    EJECTED,    // no battery level reported
    CHARGING,   // in charger, battery level is lower than 100%
    READY;      // in charger, battery level is 100%

    /**
     * A null battery level maps to EJECTED; a level of exactly 100 or above maps to READY.
     */
    static HolderState stateOf(ReaderStore reading) {
        return reading.getBatteryLevel() == null ? EJECTED : reading.getBatteryLevel() < 100 ? CHARGING : READY;
    }
}
