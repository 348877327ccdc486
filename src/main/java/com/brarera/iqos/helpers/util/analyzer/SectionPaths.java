package com.brarera.iqos.helpers.util.analyzer;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

/**
 * wrapper around root, child and leaf paths, each prefixed with the joined path parts.
 *
 * root paths are expected fields that are missing from the values
 *
 * child paths are fields found in the values that are not expected
 *
 * leaf paths are fields present in both whose value is not of the expected type
 */
public class SectionPaths {

    /**
     * Stays null when the constructor gets null args, so paths are then stored without a prefix.
     */
    private String prefix;

    private final List<String> rootPaths = new ArrayList<>();
    private final List<String> childPaths = new ArrayList<>();
    private final List<String> leafPaths = new ArrayList<>();

    private SectionPaths() {
    }

    /**
     * Each arg gets "->" appended unless it already ends with it. Example: ("a", "b->") gives the
     * prefix "a->b->".
     */
    public SectionPaths(String... args) {
        this();
        if (args != null) {
            StringBuilder prefixBuilder = new StringBuilder();
            // Null parts are skipped before appending.
            Stream.of(args).withoutNulls().forEach(PrefixAppender.forBuilder(prefixBuilder));
            prefix = prefixBuilder.toString();
        }
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * The other instance's paths already carry its own prefix and are copied as they are, without
     * this prefix.
     */
    public void addAll(SectionPaths otherErrors) {
        if (otherErrors.getRootPaths() != null) {
            rootPaths.addAll(otherErrors.getRootPaths());
        }
        if (otherErrors.getChildPaths() != null) {
            childPaths.addAll(otherErrors.getChildPaths());
        }
        if (otherErrors.getLeafPaths() != null) {
            leafPaths.addAll(otherErrors.getLeafPaths());
        }
    }

    public void addRootPath(String value) {
        rootPaths.add(prefix != null ? prefix + value : value);
    }

    /**
     * Returns the live list, so callers can change this object's state through it.
     */
    public List<String> getRootPaths() {
        return rootPaths;
    }

    public void addChildPath(String value) {
        childPaths.add(prefix != null ? prefix + value : value);
    }

    public List<String> getChildPaths() {
        return childPaths;
    }

    public void addLeafPath(String value) {
        leafPaths.add(prefix != null ? prefix + value : value);
    }

    public List<String> getLeafPaths() {
        return leafPaths;
    }
}
