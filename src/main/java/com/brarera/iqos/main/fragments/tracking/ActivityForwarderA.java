package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

/**
 * Adapter that hands the object passed to accept to the presenter's post-login step (session, profile fetch); the object must
 * be an Activity or the cast throws.
 */
final class ActivityForwarderA implements com.annimon.stream.function.Consumer {
    private final LoginPresenterImpl presenter;

    private ActivityForwarderA(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(LoginPresenterImpl presenter) {
        return new ActivityForwarderA(presenter);
    }

    @Override
    public void accept(Object obj) {
        // A non-Activity argument fails here with ClassCastException before the presenter is
        // reached.
        LoginPresenterImpl.continueAfterLogin(presenter, (Activity) obj);
    }
}
