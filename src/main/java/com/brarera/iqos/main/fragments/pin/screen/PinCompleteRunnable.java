/*
 * Runnable that ends the PIN screen by calling the presenter's onUnlocked with the held activity;
 * the presenter posts it to the UI thread when loading ends without a terms screen.
 */
package com.brarera.iqos.main.fragments.pin.screen;

import android.app.Activity;

final class PinCompleteRunnable implements Runnable {

    private final PinScreenPresenter presenter;
    private final Activity activity;

    private PinCompleteRunnable(PinScreenPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public static Runnable create(PinScreenPresenter presenter, Activity activity) {
        return new PinCompleteRunnable(presenter, activity);
    }

    @Override
    public void run() {
        presenter.onUnlocked(activity);
    }
}
