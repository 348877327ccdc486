/*
 * Retry step for MediaViewLoader, run on its own thread: waits five seconds, then calls load()
 * again only if the loader is not cancelled and its view has not been collected.
 */
package com.brarera.iqos.helpers.media.image;

import android.util.Log;

final class DelayedCheckRunnable implements Runnable {
    private final MediaViewLoader mediaLoader;

    private DelayedCheckRunnable(MediaViewLoader mediaLoader) {
        this.mediaLoader = mediaLoader;
    }

    public static Runnable create(MediaViewLoader mediaLoader) {
        return new DelayedCheckRunnable(mediaLoader);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000);
        } catch (InterruptedException ex) {
            Log.e(MediaViewLoader.TAG, "Interrupted", ex);
        }
        if (mediaLoader.hasValidView()) {
            mediaLoader.load();
        }
    }
}
