/*
 * Same value-type scheme as ChargerError: fromCode makes a new instance each call and equality and
 * hashing depend on the code alone, with two shared constants for codes 1 and 2.
 */
package com.brarera.iqos.reader.library.model;

import java.util.Collection;
import java.util.Collections;

/**
 * The category of a holder error, from the STATUS characteristic or a detailed system error reply.
 * Every non-zero code is an entry; its title and message are config strings keyed by the code ("HOLDER_ERROR_<code>_TITLE" and "_MESSAGE").
 */
public final class ErrorCategory {
    /**
     * fromCode never returns these constants, so compare with equals, not ==;
     * fromCode(1).equals(HOLDER_TEMPERATURE_OUTSIDE_OPERATING_RANGE) is true.
     */
    public static final ErrorCategory HOLDER_TEMPERATURE_OUTSIDE_OPERATING_RANGE = new ErrorCategory(1);
    public static final ErrorCategory HOLDER_SYSTEM_DEFECT = new ErrorCategory(2);

    private final int code;

    private ErrorCategory(int code) {
        this.code = code;
    }

    /**
     * Never null: callers stream the result, and an unknown code still gets its own entry.
     */
    public static ErrorCategory fromCode(int code) {
        return new ErrorCategory(code);
    }

    /**
     * The entries a status field holds: none for 0, else the one for its code.
     */
    public static Collection<ErrorCategory> getCategories(int code) {
        // Example: 2 gives an immutable one-element list equal to a list of HOLDER_SYSTEM_DEFECT;
        // 0 gives an empty immutable list.
        return code == 0 ? Collections.<ErrorCategory>emptyList() : Collections.singletonList(fromCode(code));
    }

    public int getCode() {
        return code;
    }

    public String getTitleKey() {
        // For code 1 this is HOLDER_ERROR_1_TITLE.
        return "HOLDER_ERROR_" + code + "_TITLE";
    }

    public String getMessageKey() {
        return "HOLDER_ERROR_" + code + "_MESSAGE";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorCategory && ((ErrorCategory) o).code == code;
    }

    @Override
    public int hashCode() {
        // Equal codes hash alike, so instances work as set or map keys.
        return code;
    }

    @Override
    public String toString() {
        return "ErrorCategory{" + code + "}";
    }
}
