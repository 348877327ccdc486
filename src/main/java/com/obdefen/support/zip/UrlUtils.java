/*
 * A single static method that appends URL-encoded query parameters in the map's iteration order.
 */
package com.obdefen.support.zip;

import java.util.Map;

/**
 * Appends query parameters to a URL.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Adds each parameter, URL-encoded, after "?" (or "&amp;" when the URL already has a query).
     * Null or empty params give the URL unchanged.
     */
    public static String addParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Any '?' in the URL counts as an existing query.
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(separator).append(UrlEncoder.encode(param.getKey()));
            // A null value adds the name alone, with no '='; for example "/p?a=1" with b = "c d"
            // then f = null gives "/p?a=1&b=c+d&f".
            if (param.getValue() != null) {
                sb.append('=').append(UrlEncoder.encode(param.getValue()));
            }
            separator = '&';
        }
        return sb.toString();
    }
}
