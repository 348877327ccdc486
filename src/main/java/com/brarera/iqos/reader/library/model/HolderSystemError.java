/*
 * A value type over a long code, so every 32-bit value fits without turning negative; fromCode
 * makes a new instance each call and equality compares the code.
 */
package com.brarera.iqos.reader.library.model;

import java.util.Collection;
import java.util.Collections;

/**
 * A holder system error: the 32-bit value of the STATUS characteristic.
 * Every non-zero code is an entry; its title and message are config strings keyed by the code ("HOLDER_SYSTEM_ERROR_<code>_TITLE" and "_MESSAGE").
 */
public final class HolderSystemError {

    private final long code;

    private HolderSystemError(long code) {
        this.code = code;
    }

    /**
     * Never null: callers stream the result, and an unknown code still gets its own entry.
     */
    public static HolderSystemError fromCode(long code) {
        return new HolderSystemError(code);
    }

    /**
     * The entries a status field holds: none for 0, else the one for its code.
     */
    public static Collection<HolderSystemError> getErrors(long code) {
        // Example: 0 gives an empty immutable list, 4294967295 a single entry for that code.
        return code == 0 ? Collections.<HolderSystemError>emptyList() : Collections.singletonList(fromCode(code));
    }

    public long getCode() {
        return code;
    }

    public String getTitleKey() {
        // Example: code 5 gives HOLDER_SYSTEM_ERROR_5_TITLE.
        return "HOLDER_SYSTEM_ERROR_" + code + "_TITLE";
    }

    public String getMessageKey() {
        return "HOLDER_SYSTEM_ERROR_" + code + "_MESSAGE";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HolderSystemError && ((HolderSystemError) o).code == code;
    }

    @Override
    public int hashCode() {
        // Hashes through Long, so all 64 bits count, matching equals on the long code.
        return Long.valueOf(code).hashCode();
    }

    @Override
    public String toString() {
        return "HolderSystemError{" + code + "}";
    }
}
