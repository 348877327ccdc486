/*
 * Lists protocol error kinds, each with a fixed negative code, and maps small wire codes 1 to 5
 * onto them.
 */
package com.brarera.iqos.reader.frame;

public enum ProtocolError {
    FRAMING_ERROR(-10),
    UNSUPPORTED_PARAMETER_VALUE(-11),
    INVALID_CONTENT_IN_OPTIONAL_MESSAGE_DATA(-12),
    UNSUPPORTED_WRITE_REQUEST(-13),
    NO_DEVICE_AT_REQUESTED_HOP_COUNT(-14);

    private final int code;

    ProtocolError(int code) {
        this.code = code;
    }

    /**
     * Codes 1 to 5 map in declaration order. 0, negative values such as those from getCode, and
     * every other code fall back to FRAMING_ERROR.
     */
    public static ProtocolError fromCode(int code) {
        switch (code) {
            case 1:
                return FRAMING_ERROR;
            case 2:
                return UNSUPPORTED_PARAMETER_VALUE;
            case 3:
                return INVALID_CONTENT_IN_OPTIONAL_MESSAGE_DATA;
            case 4:
                return UNSUPPORTED_WRITE_REQUEST;
            case 5:
                return NO_DEVICE_AT_REQUESTED_HOP_COUNT;
            default:
                return FRAMING_ERROR;
        }
    }

    public int getCode() {
        return code;
    }
}
