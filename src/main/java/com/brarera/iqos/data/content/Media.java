/*
 * Serializable cache source that Gson fills from JSON. The guid, URL and expiry strings back the
 * three CacheSource methods directly, and the expiry stays a raw string that this class never
 * parses.
 */
package com.brarera.iqos.data.content;

import com.google.gson.annotations.SerializedName;
import com.brarera.iqos.helpers.cache.CacheSource;

import java.io.Serializable;

/**
 * Media attached to content: its guid, a download URL and the URL's expiry (the same fields as
 * RelatedMedia and the media link answer).
 */
public class Media implements CacheSource, Serializable {

    @SerializedName("MediaGuid")
    private String mediaGuid;

    @SerializedName("Url")
    private String url;

    @SerializedName("ExpirationDate")
    private String expirationDate;

    /**
     * The media guid is the cache key.
     */
    @Override
    public String getKey() {
        // Null when the JSON had no MediaGuid.
        return mediaGuid;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }
}
