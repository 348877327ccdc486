/*
 * Each constant carries the exact header text, which getValue returns.
 */
package com.obdefen.support.webservices;

/**
 * Content-Type header values a request may declare. EMPTY is for presigned uploads, whose
 * signature was made without a content type.
 */
public enum ContentType {
    JSON("application/json"),
    EMPTY("");

    private final String value;

    ContentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
