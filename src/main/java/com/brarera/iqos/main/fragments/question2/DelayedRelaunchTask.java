/*
 * Background step of the relaunch after an answer: it sleeps one second, then, if the presenter
 * still has an activity, posts a RelaunchTask to that activity's UI thread so relaunchApp runs
 * there.
 */
package com.brarera.iqos.main.fragments.question2;

import android.app.Activity;
import android.util.Log;

final class DelayedRelaunchTask implements Runnable {
    private final QuestionPresenter presenter;

    private DelayedRelaunchTask(QuestionPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(QuestionPresenter presenter) {
        return new DelayedRelaunchTask(presenter);
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short and is logged; the activity check and relaunch
            // below still run.
            Log.w(QuestionPresenter.TAG, "Interrupted", e);
        }
        // Skips the relaunch if the presenter no longer has an activity by then.
        Activity activity = presenter.getActivity();
        if (activity != null) {
            activity.runOnUiThread(RelaunchTask.create(presenter));
        }
    }
}
