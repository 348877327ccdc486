/*
 * Runs the activity's content update as a posted task. An IllegalStateException, such as a
 * fragment commit throws after the activity saved its state, is logged instead of crashing the
 * app.
 */
package com.brarera.iqos.main.activities.main;

import android.util.Log;

final class ContentReplaceRunnable implements Runnable {

    private final GlobalActivity activity;

    private ContentReplaceRunnable(GlobalActivity activity) {
        this.activity = activity;
    }

    static Runnable create(GlobalActivity activity) {
        return new ContentReplaceRunnable(activity);
    }

    @Override
    public void run() {
        try {
            activity.updateContent();
        }
        catch (IllegalStateException e) {
            Log.e(GlobalActivity.TAG, "Can't show replace content", e);
        }
    }
}
