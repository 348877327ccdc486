package com.brarera.iqos.helpers.layout.builders;

import com.brarera.iqos.helpers.util.analyzer.SectionPaths;

import java.util.Map;

/**
 * Interface for component builders.
 */
public interface ComponentBuilder {
    /**
     * @param values current values map from ConfigurationManager
     * @param prefix component prefix in config file
     * @return mismatches
     */
    SectionPaths build(Map<String, Object> values, String... prefix);
}
