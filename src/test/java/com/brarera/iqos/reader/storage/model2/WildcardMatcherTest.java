/*
 * Shows that WildcardMatcher.matches ignores case, lets '*' in either argument match any one
 * character, needs equal lengths, and gives false when the first argument is null.
 */
package com.brarera.iqos.reader.storage.model2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildcardMatcherTest {

    @Test
    public void starStandsForOneCharacterOnEitherSide() {
        assertTrue(WildcardMatcher.matches("IQOS-****", "iqos-12ab"));
        assertTrue(WildcardMatcher.matches("IQOS-12AB", "iqos-**ab"));
        assertFalse(WildcardMatcher.matches("IQOS-***", "IQOS-1234"));
        assertFalse(WildcardMatcher.matches(null, "IQOS"));
    }
}
