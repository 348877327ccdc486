/*
 * Keeps the menu state in step with the fragment back stack. Each change posts a menu update to
 * the root view, so it runs later on the main thread instead of inside this callback.
 */
package com.brarera.iqos.main.activities.main;

import android.app.FragmentManager;

final class BackStackChangeListener implements FragmentManager.OnBackStackChangedListener {

    private final GlobalActivity activity;

    private BackStackChangeListener(GlobalActivity activity) {
        this.activity = activity;
    }

    static FragmentManager.OnBackStackChangedListener create(GlobalActivity activity) {
        return new BackStackChangeListener(activity);
    }

    @Override
    public void onBackStackChanged() {
        activity.rootView.post(MenuUpdateRunnable.create(activity));
    }
}
