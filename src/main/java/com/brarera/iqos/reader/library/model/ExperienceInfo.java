/*
 * An immutable pair whose only output is toString.
 */
package com.brarera.iqos.reader.library.model;

/**
 * The two bytes that describe a holder's last experience (usage), read unsigned.
 */
public class ExperienceInfo {

    private final int code;
    private final int value;

    public ExperienceInfo(int code, int value) {
        // Masking keeps the low eight bits, so -1 is stored as 255 and 300 as 44.
        this.code = code & 0xFF;
        this.value = value & 0xFF;
    }

    @Override
    public String toString() {
        return "ExperienceInfo{code=" + code + ", value=" + value + "}";
    }
}
