/*
 * Wraps a presigned upload URL read from JSON and works out when it expires. getExpirationMillis
 * takes the Expires query parameter from parseQueryParams and turns it into milliseconds.
 */
package com.brarera.iqos.data.upload;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class S3UploadUrl {

    private static final String EXPIRES_FIELD = "Expires";

    @SerializedName("Url")
    private String url;

    /**
     * Returns 0 when Expires is missing or not a number, because Long.parseLong then throws and
     * the error is only logged. For example "...?Expires=1500&Signature=x" gives 1500000.
     */
    public static long getExpirationMillis(String presignedUrl) {
        final Map<String, String> queryParams = parseQueryParams(presignedUrl);

        final String expiration = queryParams.get(EXPIRES_FIELD);
        long expirationTime = 0;
        try {
            expirationTime = Long.parseLong(expiration);
        } catch (NumberFormatException e) {
            Log.e("S3UploadUrl", "cant parse expirationTime " + expiration, e);
        }
        // the Expires parameter is given in seconds
        return expirationTime * 1000L;
    }

    /**
     * Splits the query part after '?' on '&' and each pair on '=', URL-decoding both sides; a
     * parameter without '=' maps to an empty string, and a URL with no query part gives an empty
     * map.
     */
    private static Map<String, String> parseQueryParams(String presignedUrl) {
        Map<String, String> result = new HashMap<>();
        try {
            final String[] urlParts = presignedUrl.split("\\?");
            if (urlParts.length > 1) {
                final String[] params = urlParts[1].split("&");
                for (String param : params) {
                    final String[] pair = param.split("=");
                    final String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }
                    result.put(key, value);
                }
            }

        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported by the Java platform, so this branch is not expected to
            // run.
            throw new AssertionError(ex);
        }
        return result;
    }

    public String getUrl() {
        return url;
    }

}
