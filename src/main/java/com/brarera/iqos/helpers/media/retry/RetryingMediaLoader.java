/*
 * Resolves a media URL into a CacheEntry for a LoadCallback: an unexpired cached entry is
 * delivered at once, otherwise a MediaLinkRequest is made and its result is routed back. Failures
 * are retried on a new thread after five seconds up to maxRetries times, while errors reported
 * through onError go straight to the callback. The callback is held weakly, and each delivery and
 * retry is skipped once it has been collected. Call forCallback, optionally setMaxRetries, then
 * setUrl to start.
 */
package com.brarera.iqos.helpers.media.retry;

import android.content.Context;
import android.util.Log;

import com.brarera.iqos.helpers.config.ConfigurationManager2;
import com.brarera.iqos.helpers.config2.MediaLoaderConfig;
import com.brarera.iqos.helpers.cache.CacheEntry;
import com.brarera.iqos.helpers.cache.CacheManager;
import com.brarera.iqos.helpers.request.MediaLinkRequest;
import com.brarera.iqos.helpers.webservices.callbacks.JsonResponseHandler;

import java.lang.ref.WeakReference;

public class RetryingMediaLoader {
    static final String TAG = RetryingMediaLoader.class.getSimpleName();

    private MediaLoaderConfig quality;

    private final Context context;
    private String url;
    private int retryCount;
    /**
     * Default 2: the first two failures retry and the third reports "Retry limit reached"; with 0
     * the first failure reports it.
     */
    private int maxRetries = 2;
    private WeakReference<LoadCallback> callback;

    private RetryingMediaLoader(Context context) {
        this.context = context.getApplicationContext();
        quality = ConfigurationManager2.getInstance().getHealthWarningLayout();
    }

    public static RetryingMediaLoader forCallback(LoadCallback callback) {
        RetryingMediaLoader result = new RetryingMediaLoader(callback.getContext());
        result.callback = new WeakReference<>(callback);

        return result;
    }

    private class UrlRequestCallback extends JsonResponseHandler {

        public UrlRequestCallback(String url) {
            super(url);
        }

        @Override
        public void onParsed(CacheEntry parsedData) {
            notifySuccess(parsedData);
        }

        @Override
        public void onError(Exception error) {
            super.onError(error);
            // Errors are passed on without a retry, unlike onFailure.
            notifyError(error);
        }

        @Override
        public void onFailure(String errorMsg, int status) {
            super.onFailure(errorMsg, status);
            retry();
        }
    }

    private void notifySuccess(CacheEntry entry) {
        LoadCallback cb = callback.get();
        if (cb != null) {
            cb.onSuccess(entry);
        }
    }

    private void notifyError(Exception e) {
        LoadCallback cb = callback.get();
        if (cb != null) {
            cb.onError(e);
        }
    }

    private void retry() {
        if (hasCallback()) {
            // With maxRetries 2, failures raise retryCount to 1 and 2, both retried; the third
            // gives 3 > 2 and reports the error.
            retryCount++;
            // A negative limit allows unlimited retries
            if (maxRetries >= 0 && retryCount > maxRetries) {
                Log.e(TAG, "Retry limit " + maxRetries + " reached");
                notifyError(new Exception("Retry limit reached"));
            } else {
                // A new thread is used because RetryRunnable blocks for five seconds before
                // requesting again.
                new Thread(RetryRunnable.create(this)).start();
            }
        }
    }

    final boolean hasCallback() {
        return callback.get() != null;
    }

    public RetryingMediaLoader setMaxRetries(int retries) {
        this.maxRetries = retries;
        return this;
    }

    public void loadFromCacheOrRequest() {
        CacheEntry cachedEntry = CacheManager.getInstance().get(url);
        // Expired entries are requested again instead of being delivered.
        if (cachedEntry != null && !cachedEntry.isExpired()) {
            Log.d(TAG, "Downloading media file");
            notifySuccess(cachedEntry);
        } else {
            Log.d(TAG, "Requesting media URL");
            new MediaLinkRequest(url, new UrlRequestCallback(url), context).execute();
        }
    }


    public void setUrl(String url) {
        this.url = url;
        // Setting the URL starts the lookup immediately on the calling thread.
        loadFromCacheOrRequest();
    }
}
