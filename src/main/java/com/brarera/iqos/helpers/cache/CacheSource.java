package com.brarera.iqos.helpers.cache;

/**
 * Source for cache item.
 */
public interface CacheSource {
    /**
     * Media URL to cache.
     */
    String getUrl();
    /**
     * Raw date string, parsed later by ODataUtils.parseDateTime.
     */
    String getExpirationDate();
    /**
     * Key the entry is stored under.
     */
    String getKey();
}
