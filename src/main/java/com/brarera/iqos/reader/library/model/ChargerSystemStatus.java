/*
 * Holds the two raw status ints and maps the first to a PinStatus only when asked; the second is
 * used only by toString.
 */
package com.brarera.iqos.reader.library.model;

/**
 * The two charger system status bytes of the STATUS characteristic: the first tells whether the
 * charger's communication pins are connected, the second is kept as read.
 */
public class ChargerSystemStatus {

    private final int pinState;
    private final int value;

    public ChargerSystemStatus(int pinState, int value) {
        this.pinState = pinState;
        this.value = value;
    }

    public PinStatus getPinStatus() {
        // Null when the first byte is not 0, 1 or 2, so callers must check before using the
        // result; toString then prints null.
        return PinStatus.fromCode(pinState);
    }

    @Override
    public String toString() {
        return "ChargerSystemStatus{pinStatus=" + getPinStatus() + ", value=" + value + "}";
    }

    /**
     * Each status that is shown names its alert's title and message config strings.
     */
    public enum PinStatus {
        PINS_CONNECTED(0),
        RX_PIN_NOT_CONNECTED(1),
        TX_PIN_NOT_CONNECTED(2);

        private final int code;

        PinStatus(int code) {
            this.code = code;
        }

        /**
         * Linear search over the three constants; an unknown code returns null rather than a
         * fallback.
         */
        static PinStatus fromCode(int code) {
            for (PinStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }

        /**
         * Builds the title key from the constant's name, e.g. RX_PIN_NOT_CONNECTED_TITLE.
         */
        public String getErrorCode() {
            return name() + "_TITLE";
        }

        /**
         * Builds the message key the same way, e.g. TX_PIN_NOT_CONNECTED_MESSAGE.
         */
        public String getTemperatureStatus() {
            return name() + "_MESSAGE";
        }
    }
}
