/*
 * Singleton map of localized strings: load replaces the map with entries built from the given
 * values, and lookup first maps a key through ConfigurationManager2.getString.
 */
package com.brarera.iqos.helpers.strings;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings extends Lifecycle {

    private static LocalizedStrings instance = null;

    private HashMap<String, String> strings;

    public static LocalizedStrings getInstance() {
        if (instance == null) {
            instance = new LocalizedStrings();
        }
        return instance;
    }

    /**
     * The map starts null, so reset or load must run before lookup; a key absent from the map
     * yields null.
     */
    public String lookup(final String originalKey) {
        String key = ConfigurationManager2.getInstance().getString(originalKey);
        return strings.get(key);
    }

    public void load(final HashMap<String, Object> localizedStrings) {
        reset();
        for (Map.Entry<String, Object> entry : localizedStrings.entrySet()) {
            strings.put((String) entry.getValue(), (String) entry.getValue());
        }
    }

    @Override
    public void release() {
        flush();
        instance = null;
    }

    @Override
    public void reset() {
        super.reset();
        // Gives load a fresh empty map, so entries from an earlier load never survive.
        strings = new HashMap<>();
    }

    public Map<String, String> getStrings() {
        return strings;
    }
}
