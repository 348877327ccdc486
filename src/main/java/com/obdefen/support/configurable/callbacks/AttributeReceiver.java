/*
 * Contract for an object that is set up from a string attribute map and can return that map.
 */
package com.obdefen.support.configurable.callbacks;

import java.util.Map;

public interface AttributeReceiver {
    void setUpViewWithAttributes(Map<String, String> attributes);

    Map<String, String> getAttributeMap();
}
