/*
 * Defers showing a text popup until the Runnable is run, for example by a Handler; the factory is
 * the only way to build one.
 */
package com.brarera.iqos.main.fragments.pairing.mode.manual;

import android.app.Activity;

import com.brarera.iqos.helpers.popup.dialog.PopupTextFragment;

/**
 * Runnable wrapper that shows the popup on the activity, both captured at creation time.
 */
final class OpenSerialRunnable implements Runnable {

    private final PopupTextFragment helper;

    private final Activity activity;

    private OpenSerialRunnable(final PopupTextFragment helper, final Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    public static Runnable create(PopupTextFragment helper, Activity activity) {
        return new OpenSerialRunnable(helper, activity);
    }

    @Override
    public void run() {
        // Uses the activity stored at creation, not whichever activity is current when this runs.
        helper.showSafely(activity);
    }
}
