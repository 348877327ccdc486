/*
 * Declares accessors for a validation outcome: a message, lists of unexpected, missing and
 * mismatched keys, and a validity flag.
 */
package com.brarera.iqos.helpers.util.analyzer;

import java.util.List;

public interface ValidationResult {

    String getMessage();

    List<String> getUnexpectedKeys();

    List<String> getMissingKeys();

    List<String> getTypeMismatches();

    boolean isValid();
}
