/*
 * Runnable that hands its stored activity and list to HomePresenter.updateActivityList when run,
 * so the update can be posted to a handler or thread instead of running inline.
 */
package com.brarera.iqos.main.fragments.home;

import android.app.Activity;

import java.util.List;

final class ActivityListTask implements Runnable {

    private final Activity activity;

    private final List items;

    private ActivityListTask(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static Runnable create(Activity activity, List items) {
        return new ActivityListTask(activity, items);
    }

    @Override public void run() {
        HomePresenter.updateActivityList(activity, items);
    }
}
