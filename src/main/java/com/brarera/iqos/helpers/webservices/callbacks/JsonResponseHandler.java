/*
 * Turns a successful response into a CacheEntry, stores it in CacheManager under the key given at
 * construction, then hands it to the subclass through onParsed.
 */
package com.brarera.iqos.helpers.webservices.callbacks;

import com.google.gson.JsonParseException;
import com.brarera.iqos.helpers.cache.CacheEntry;
import com.brarera.iqos.helpers.cache.CacheManager;

public abstract class JsonResponseHandler extends ServiceErrorHandler {

    private final String key;

    public JsonResponseHandler(String cacheKey) {
        this.key = cacheKey;
    }

    protected abstract void onParsed(CacheEntry entry);

    @Override
    public void onSuccess(String response, int code) {
        super.onSuccess(response, code);

        try {
            CacheEntry cacheEntry = CacheEntry.fromJson(response);
            CacheManager.getInstance().put(key, cacheEntry);
            onParsed(cacheEntry);
        } catch (JsonParseException e) {
            // A JsonParseException skips the cache write and onParsed and goes through onError
            // instead.
            onError(e);
        }
    }

}
