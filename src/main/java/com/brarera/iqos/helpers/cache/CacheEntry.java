package com.brarera.iqos.helpers.cache;

import android.util.Log;

import com.obdefen.support.webservices.odata.GsonODataDateAdapter;
import com.obdefen.support.webservices.odata.ODataUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import org.joda.time.DateTime;

/**
 * Cached media entry.
 */

public class CacheEntry {
    private static final String TAG = CacheEntry.class.getSimpleName();

    /**
     * Entries count as expired this many milliseconds before the real expiration date.
     */
    static final int EXPIRY_MARGIN_MS = 5000;

    @SerializedName("Url")
    private String url;

    @SerializedName("ExpirationDate")
    private DateTime expirationDate;

    @SerializedName("ExternalMediaKey")
    private String externalMediaKey;

    public CacheEntry() {
        // json empty constructor
    }

    /**
     * Entries built this way have no external media key.
     */
    public CacheEntry(String url, long expirationMillis) {
        this.url = url;
        this.expirationDate = new DateTime(expirationMillis);
    }

    public static CacheEntry fromJson(String json) {
        // A new Gson is built per call, with the OData adapter so DateTime fields parse.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new GsonODataDateAdapter())
                .create();

        return GsonInstrumentation.fromJson(gson, json, CacheEntry.class);
    }

    /**
     * Tries to parse and store {@link CacheEntry} to {@link CacheManager}.
     * @param source Cache source from json.
     */
    public static void cacheFrom(CacheSource source) {
        store(source.getUrl(), source.getExpirationDate(), source.getKey());
    }

    /**
     * Tries to parse and store {@link CacheEntry} to {@link CacheManager}.
     * @param url Media url.
     * @param expirationData Expiration date.
     * @param key Caching key.
     */
    public static void store(String url, String expirationData, String key) {
        // Any missing field skips the entry silently.
        if (url == null || key == null || expirationData == null) {
            return;
        }
        try {
            DateTime dateTime = ODataUtils.parseDateTime(expirationData);
            if (dateTime != null) {
                CacheEntry cacheEntry = new CacheEntry(url, dateTime.getMillis());
                // Dates already expired, or within 5 s of expiring, are never stored.
                if (!cacheEntry.isExpired()) {
                    CacheManager.getInstance().put(key, cacheEntry);
                }
            }
        } catch (RuntimeException e) {
            // A date too short to pad is logged and the entry is dropped, with no exception
            // propagated (other bad dates already give null).
            Log.e(TAG, "Can't parse expiration date", e);
        }
    }

    public String getUrl() {
        return url;
    }

    public DateTime getExpirationDate() {
        return expirationDate;
    }

    /**
     * Check cache validity.
     * @return {@code true} if entry is expired.
     */
    public boolean isExpired() {
        // For example, an entry with 3000 ms left gives 3000 < 5000, so it is expired.
        return expirationDate.getMillis() - System.currentTimeMillis() < EXPIRY_MARGIN_MS;
    }

    /**
     * Gets external media key, if exists.
     * @return Media key.
     */
    public String getExternalMediaKey() {
        return externalMediaKey;
    }
}
