package com.brarera.iqos.helpers.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Base class for helpers.
 */
public abstract class Lifecycle {

    /**
     * A weak reference lets the activity be garbage collected. Callers must handle a null result.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    protected Context context;

    /**
     * Gets current activity.
     * @return  The activity.
     */
    @Nullable
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * Sets current activity.
     * @param activity The activity to set.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Pause hook.
     */
    public void pause() {
    }

    /**
     * Flush hook.
     */
    public void flush() {
    }

    /**
     * Destroys instance.
     */
    public abstract void release();

    /**
     * Attaches context.
     * @param context The context to attach.
     */
    public void attachContext(Context context) {
        // Replaces any previously attached context.
        this.context = context;
    }

    /**
     * Reset hook.
     */
    public void reset() {
    }

    /**
     * Detaches context.
     * @param context The context to detach.
     */
    public void detachContext(Context context) {
        // Clears the context only when the same context is passed back, so an older activity
        // detaching cannot drop a newer one.
        if (this.context != null && this.context.equals(context)) {
            this.context = null;
        }
    }

    /**
     * Gets the current context.
     * @return The current context.
     */
    public Context getContext() {
        return context;
    }

}
