/*
 * A value type over an int code: fromCode makes a new instance on every call, so callers compare
 * with equals, which, like hashCode, looks only at the code. The key getters build the config
 * string names from the code on demand.
 */
package com.brarera.iqos.reader.library.model;

import java.util.Collection;
import java.util.Collections;

/**
 * A charger system error, from the STATUS characteristic or a detailed system error reply.
 * Every non-zero code is an entry; its title and message are config strings keyed by the code ("CHARGER_ERROR_<code>_TITLE" and "_MESSAGE").
 */
public final class ChargerError {

    private final int code;

    private ChargerError(int code) {
        this.code = code;
    }

    /**
     * Never null: callers stream the result, and an unknown code still gets its own entry.
     */
    public static ChargerError fromCode(int code) {
        return new ChargerError(code);
    }

    /**
     * The entries a status field holds: none for 0, else the one for its code.
     */
    public static Collection<ChargerError> getErrors(int code) {
        // Example: 0 gives an empty list, 7 a one-element list holding the error for 7; both lists
        // are immutable.
        return code == 0 ? Collections.<ChargerError>emptyList() : Collections.singletonList(fromCode(code));
    }

    public int getCode() {
        return code;
    }

    public String getTitleKey() {
        // Negative codes keep their minus sign, e.g. -1 gives CHARGER_ERROR_-1_TITLE.
        return "CHARGER_ERROR_" + code + "_TITLE";
    }

    public String getMessageKey() {
        return "CHARGER_ERROR_" + code + "_MESSAGE";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChargerError && ((ChargerError) o).code == code;
    }

    @Override
    public int hashCode() {
        // The code itself is the hash, consistent with equals.
        return code;
    }

    @Override
    public String toString() {
        return "ChargerError{" + code + "}";
    }
}
