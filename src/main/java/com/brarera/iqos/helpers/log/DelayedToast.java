/*
 * Carries a toast's text, length and context as a Runnable so a worker thread can post it to the
 * main looper, where run shows it through AppLogger.
 */
package com.brarera.iqos.helpers.log;

import android.content.Context;

final class DelayedToast implements Runnable {
    private final String message;
    private final int toastLength;
    private final Context context;

    private DelayedToast(String message, int toastLength, Context context) {
        this.message = message;
        this.toastLength = toastLength;
        this.context = context;
    }

    public static Runnable create(String message, int toastLength, Context context) {
        return new DelayedToast(message, toastLength, context);
    }

    @Override
    public void run() {
        AppLogger.showToastWithContext(message, toastLength, context);
    }
}
