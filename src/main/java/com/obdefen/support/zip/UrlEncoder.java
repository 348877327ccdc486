/*
 * A single static method that form-encodes a value with UTF-8 and turns null into an empty string.
 */
package com.obdefen.support.zip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 form encoding without the checked exception.
 */
public final class UrlEncoder {

    private UrlEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into + and & into %26; UTF-8 is always supported, so the
            // exception is only rewrapped as an unchecked one.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
