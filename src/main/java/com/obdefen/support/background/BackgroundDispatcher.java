/*
 * A lazily created singleton that owns one single-thread executor. getInstance and shutdown share
 * the class lock, so a shutdown can't clear a newer instance that another thread has just created.
 */
package com.obdefen.support.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Single background thread for work that must not outlive the main screen; shutdown stops it
 * and the next getInstance starts a new one.
 */
public final class BackgroundDispatcher {

    private static BackgroundDispatcher instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundDispatcher() {
    }

    public static synchronized BackgroundDispatcher getInstance() {
        if (instance == null) {
            instance = new BackgroundDispatcher();
        }
        return instance;
    }

    /**
     * Lets queued work finish, accepts no more, and forgets this instance.
     */
    public void shutdown() {
        synchronized (BackgroundDispatcher.class) {
            // The field is cleared only while it still holds this instance, so an older instance
            // that is shut down late leaves the current one in place.
            if (instance == this) {
                instance = null;
            }
        }
        executor.shutdown();
    }
}
