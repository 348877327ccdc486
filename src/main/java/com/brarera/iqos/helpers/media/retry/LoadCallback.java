/*
 * Receives RetryingMediaLoader results and supplies the Context the loader keeps.
 */
package com.brarera.iqos.helpers.media.retry;

import android.content.Context;

import com.brarera.iqos.helpers.cache.CacheEntry;

public interface LoadCallback {
    void onSuccess(CacheEntry entry);
    void onError(Exception error);

    Context getContext();
}
