/*
 * Progress step posted to the main thread. It captures a callback and a byte count, and when run
 * turns the count into a whole percentage of the loader's media size and sets that on the loader's
 * wheel drawable.
 */
package com.brarera.iqos.helpers.media.image;

import com.brarera.iqos.main.b.PercentageWheelDrawable;

/**
 * Runs on the main thread: shows the bytes loaded so far as a percentage of the media size on the
 * loader's wheel.
 */
final class UpdateProgressRunnable implements Runnable {

    private final MediaViewLoader.DownloadCallback callback;
    private final long bytesLoaded;

    private UpdateProgressRunnable(MediaViewLoader.DownloadCallback callback, long bytesLoaded) {
        this.callback = callback;
        this.bytesLoaded = bytesLoaded;
    }

    public static Runnable create(MediaViewLoader.DownloadCallback callback, long bytesLoaded) {
        return new UpdateProgressRunnable(callback, bytesLoaded);
    }

    @Override
    public void run() {
        MediaViewLoader loader = callback.getLoader();
        // Any other drawable, or a media size of zero or less, leaves the wheel untouched, which
        // also rules out dividing by zero.
        if (loader.drawable instanceof PercentageWheelDrawable && loader.mediaSize > 0) {
            // Example: 512 of 2048 bytes gives 25; a count past the size is capped at 100.
            int percent = (int) Math.min(100, bytesLoaded * 100 / loader.mediaSize);
            ((PercentageWheelDrawable) loader.drawable).setProgress(percent);
        }
    }
}
