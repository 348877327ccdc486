/*
 * Singleton Lifecycle helper; its release flushes it and then drops the instance.
 */
package com.brarera.iqos.helpers.managed;

import com.brarera.iqos.helpers.lifecycle.Lifecycle;

/**
 * Process-wide helper that AppLifecycleDispatcher keeps in step with the other Lifecycle helpers
 * (context attached and detached, reset, flushed and paused with them).
 */
public class ManagedHelper extends Lifecycle {

    private static ManagedHelper instance;

    private ManagedHelper() {
    }

    public static ManagedHelper getInstance() {
        if (instance == null) {
            instance = new ManagedHelper();
        }
        return instance;
    }

    @Override
    public void release() {
        flush();
        // Clearing the field after flush makes the next getInstance call build a fresh helper
        // instead of returning the released one.
        instance = null;
    }
}
