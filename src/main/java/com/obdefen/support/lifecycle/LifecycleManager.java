/*
 * A lazily created singleton with no state of its own; its only work is release, which passes
 * straight to AppLifecycleDispatcher.releaseAll.
 */
package com.obdefen.support.lifecycle;

import com.brarera.iqos.helpers.lifecycle.AppLifecycleDispatcher;

/**
 * Entry point for screens that end: hands the release on to the app's helpers.
 */
public final class LifecycleManager {

    private static LifecycleManager instance;

    private LifecycleManager() {
    }

    /**
     * Synchronized, so first calls made at the same time still create a single instance.
     */
    public static synchronized LifecycleManager getInstance() {
        if (instance == null) {
            instance = new LifecycleManager();
        }
        return instance;
    }

    /**
     * Writes out what the helpers hold (AppLifecycleDispatcher.releaseAll flushes them; the
     * helpers stay usable).
     */
    public void release() {
        AppLifecycleDispatcher.releaseAll();
    }
}
