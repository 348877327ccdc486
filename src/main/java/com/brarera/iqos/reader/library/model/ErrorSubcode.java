/*
 * A value type over an int warning code; each fromCode call makes a new instance, and equality and
 * hashing depend on the code alone.
 */
package com.brarera.iqos.reader.library.model;

import java.util.Collection;
import java.util.Collections;

/**
 * A holder warning (error subcode), from the STATUS characteristic or a detailed system error reply.
 * Every non-zero code is an entry; its title and message are config strings keyed by the code ("HOLDER_WARNING_<code>_TITLE" and "_MESSAGE").
 */
public final class ErrorSubcode {

    private final int code;

    private ErrorSubcode(int code) {
        this.code = code;
    }

    /**
     * Never null: callers stream the result, and an unknown code still gets its own entry.
     */
    public static ErrorSubcode fromCode(int code) {
        return new ErrorSubcode(code);
    }

    /**
     * The entries a status field holds: none for 0, else the one for its code.
     */
    public static Collection<ErrorSubcode> getSubcodes(int code) {
        // Example: 3 yields an immutable list holding the subcode for 3; 0 yields an empty
        // immutable list, so a clear field adds no warnings.
        return code == 0 ? Collections.<ErrorSubcode>emptyList() : Collections.singletonList(fromCode(code));
    }

    public int getCode() {
        return code;
    }

    public String getTitleKey() {
        return "HOLDER_WARNING_" + code + "_TITLE";
    }

    public String getMessageKey() {
        // For code 3 this is HOLDER_WARNING_3_MESSAGE.
        return "HOLDER_WARNING_" + code + "_MESSAGE";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ErrorSubcode && ((ErrorSubcode) o).code == code;
    }

    @Override
    public int hashCode() {
        // Equal codes hash alike, so instances work as set or map keys.
        return code;
    }

    @Override
    public String toString() {
        return "ErrorSubcode{" + code + "}";
    }
}
