/*
 * Base presenter bound to one screen, reaching the Activity through that screen on every call
 * rather than caching it. Helpers run work, navigate or pop fragments only when an Activity is
 * present, and otherwise do nothing.
 */
package com.brarera.iqos.screens;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import com.annimon.stream.function.Consumer;
import com.brarera.iqos.helpers.navigation.NavigationCallback;
import com.brarera.iqos.main.activities.main.GlobalActivity;

public abstract class BaseScreenPresenter<T extends ActivityHost> implements ScreenPresenter {

    private final T screen;

    private static final String logTag = BaseScreenPresenter.class.getSimpleName();

    public BaseScreenPresenter(T screen) {
        this.screen = screen;
    }

    /**
     * Skips the consumer silently when the screen returns no Activity.
     */
    public void runWithActivity(Consumer<Activity> consumer) {
        Activity activity = this.getActivity();
        if (activity != null) {
            consumer.accept(activity);
        }
    }

    /**
     * Posts to the Activity's UI thread; dropped without error when no Activity is present.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void dispatchEvent(String event, String param, Bundle data) {
        Activity activity = this.getActivity();
        // Only activities implementing NavigationCallback receive events; note the callback takes
        // data before param.
        if (activity instanceof NavigationCallback) {
            ((NavigationCallback) activity).navigateWithTag(event, data, param);
        }
    }

    /**
     * Pops up to times entries; the first IllegalStateException is logged and ends the loop, so
     * later pops are not tried. Zero or negative times pops nothing.
     */
    protected void popBackStack(int times) {
        Activity activity = this.getActivity();
        if (activity != null) {
            FragmentManager manager = activity.getFragmentManager();
            for (int i = 0; i < times; i++) {
                try {
                    manager.popBackStack();
                } catch (IllegalStateException e) {
                    Log.e(logTag, "Can't pop back stack", e);
                    break;
                }
            }
        }
    }

    /**
     * Shorthands for dispatchEvent with null param and data.
     */
    public void sendEvent(String event) {
        dispatchEvent(event, null, null);
    }

    public void sendEventWithParam(String event, String extra) {
        dispatchEvent(event, extra, null);
    }

    /**
     * The back lock on GlobalActivity is cleared before onBackPressed so that the
     * activity sees this press with the flag already false.
     */
    public void handleBackPress() {
        this.runWithActivity(activity -> {
            if (activity instanceof GlobalActivity) {
                ((GlobalActivity) activity).setBackLockedForProfiling(false);
            }
            activity.onBackPressed();
        });

    }

    public T getScreen() {
        return this.screen;
    }

    /**
     * Looked up fresh each time, so it may be null.
     */
    public Activity getActivity() {
        return this.getScreen().getActivity();
    }

    public FragmentManager getFragmentManager() {
        Activity activity = this.getActivity();
        // Null when there is no Activity; callers must check.
        return activity != null ? activity.getFragmentManager() : null;
    }

    public void popBackStack() {
        this.popBackStack(1);
    }
}
