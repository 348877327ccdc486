/*
 * Captures a package, an activity and a callback and passes them unchanged to
 * DataManager.runDeferredLoad each time run is called, so the load can be handed around as a plain
 * Runnable.
 */
package com.brarera.iqos.helpers.datamanager;

import android.app.Activity;

import com.brarera.iqos.data.PackageInfo;

final class DeferredLoad implements Runnable {
    private final PackageInfo packageInfo;
    private final Activity activity;
    private final Runnable runnable;

    private DeferredLoad(PackageInfo packageInfo, Activity activity, Runnable runnable) {
        this.packageInfo = packageInfo;
        this.activity = activity;
        this.runnable = runnable;
    }

    public static Runnable create(PackageInfo packageInfo, Activity activity, Runnable runnable) {
        return new DeferredLoad(packageInfo, activity, runnable);
    }

    @Override
    public void run() {
        DataManager.runDeferredLoad(packageInfo, activity, runnable);
    }
}
