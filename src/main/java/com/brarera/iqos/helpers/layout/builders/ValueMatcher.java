package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

/**
 * Interface for validation of simple objects. Implemented types that must be satisfy additional verification criteria.
 */
public interface ValueMatcher {
    /**
     * Checks a single scalar value and returns the paths it rejects under the given prefix.
     */
    SectionPaths buildFor(Object value, String... prefix);
}
