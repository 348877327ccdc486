/*
 * Retry step for RetryingMediaLoader, run on its own thread: sleeps five seconds, then repeats
 * loadFromCacheOrRequest only while the loader's weakly held callback is still reachable.
 */
package com.brarera.iqos.helpers.media.retry;

import android.util.Log;

final class RetryRunnable implements Runnable {
    private final RetryingMediaLoader loader;

    private RetryRunnable(RetryingMediaLoader loader) {
        this.loader = loader;
    }

    public static Runnable create(RetryingMediaLoader loader) {
        return new RetryRunnable(loader);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Log.e(RetryingMediaLoader.TAG, "Interrupted", ex);
        }
        if (loader.hasCallback()) {
            loader.loadFromCacheOrRequest();
        }
    }
}
