/*
 * Compares two strings ignoring case, letting a '*' in either string match any single character;
 * null on either side never matches.
 */
package com.brarera.iqos.reader.storage.model2;

public class WildcardMatcher {
    public static boolean matches(String wildcard, String forMatching) {
        if (wildcard == null || forMatching == null)
            return false;

        if (wildcard.contains("*")) {
            // Each '*' becomes '.', so it stands for exactly one character: "AB*" matches "abc"
            // but not "ab" or "abcd".
            return forMatching.matches("(?i:^" + wildcard.replaceAll("\\*", ".") + "$)");
        } else if (forMatching.contains("*")) {
            return wildcard.matches("(?i:^" + forMatching.replaceAll("\\*", ".") + "$)");
        } else {
            return wildcard.equalsIgnoreCase(forMatching);
        }
    }
}
