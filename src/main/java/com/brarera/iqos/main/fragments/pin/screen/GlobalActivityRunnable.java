/*
 * Runnable that asks the given activity to refresh its current fragment; the presenter posts it to
 * the UI thread while unlocking.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import com.brarera.iqos.main.activities.main.GlobalActivity;

final class GlobalActivityRunnable implements Runnable {
    private final GlobalActivity activity;

    private GlobalActivityRunnable(GlobalActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(GlobalActivity activity) {
        return new GlobalActivityRunnable(activity);
    }

    @Override
    public void run() {
        activity.refreshCurrentFragment();
    }
}
