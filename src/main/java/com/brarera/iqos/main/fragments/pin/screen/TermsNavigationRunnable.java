/*
 * Runs on the UI thread to leave the PIN screen for terms and conditions. It pops the back stack,
 * recreates the activity when a language switch set the flag, and then dispatches the terms event
 * carrying the version bundle.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.app.Activity;
import android.os.Bundle;

final class TermsNavigationRunnable implements Runnable {
    private final PinScreenPresenter presenter;
    private final Activity activity;
    private final Bundle bundle;

    private TermsNavigationRunnable(PinScreenPresenter presenter, Activity activity, Bundle bundle) {
        this.presenter = presenter;
        this.activity = activity;
        this.bundle = bundle;
    }

    public static Runnable create(PinScreenPresenter presenter, Activity activity, Bundle bundle) {
        return new TermsNavigationRunnable(presenter, activity, bundle);
    }

    @Override
    public void run() {
        presenter.popBackStack();
        if (presenter.recreateOnFinish)
            activity.recreate();
        presenter.dispatchEvent("TERMS&COND", null, bundle);
    }
}
