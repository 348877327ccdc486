/*
 * Contract for applying a string attribute map to a configurable element.
 */
package com.obdefen.support.configurable.callbacks;

import java.util.Map;

public interface ViewBinder {
    void bind(ConfigurableElement element, Map<String, String> attrs);
}
