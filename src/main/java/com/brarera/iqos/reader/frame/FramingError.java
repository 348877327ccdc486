/*
 * Lists framing error kinds, each with a fixed negative code, and maps small wire codes 1 to 3
 * onto them.
 */
package com.brarera.iqos.reader.frame;

public enum FramingError {
    GENERAL_FRAMING_ERROR(-20),
    BAD_PAYLOAD_CRC(-21),
    INCOMPLETE_MESSAGE(-22),
    CORRUPTED_HOP_COUNT_VALUE(-23);

    private final int code;

    FramingError(int code) {
        this.code = code;
    }

    /**
     * 0 and any other code give GENERAL_FRAMING_ERROR; the negative values from getCode are not
     * matched here and fall to that default too.
     */
    public static FramingError fromCode(int code) {
        switch (code) {
            case 1:
                return BAD_PAYLOAD_CRC;
            case 2:
                return INCOMPLETE_MESSAGE;
            case 3:
                return CORRUPTED_HOP_COUNT_VALUE;
            case 0:
            default:
                return GENERAL_FRAMING_ERROR;
        }
    }

    public int getCode() {
        return code;
    }
}
