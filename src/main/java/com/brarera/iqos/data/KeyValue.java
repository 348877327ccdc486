/*
 * Read-only key and value string pair with no setters here.
 */
package com.brarera.iqos.data;

public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
