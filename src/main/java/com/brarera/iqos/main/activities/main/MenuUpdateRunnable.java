package com.brarera.iqos.main.activities.main;

/**
 * Wraps the activity's menu update as a task, so it can be posted to a view and run later on the
 * main thread.
 */
final class MenuUpdateRunnable implements Runnable {

    private final GlobalActivity activity;

    private MenuUpdateRunnable(GlobalActivity activity) {
        this.activity = activity;
    }

    static Runnable create(GlobalActivity activity) {
        return new MenuUpdateRunnable(activity);
    }

    @Override
    public void run() {
        activity.updateMenu();
    }
}
