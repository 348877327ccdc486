package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

/**
 * Adapter that forwards an Activity to the presenter's terms check; holds one presenter for
 * its whole life.
 */
final class ActivityBackForwarder implements com.annimon.stream.function.Consumer {
    private final LoginPresenterImpl presenter;

    private ActivityBackForwarder(LoginPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static com.annimon.stream.function.Consumer create(LoginPresenterImpl presenter) {
        return new ActivityBackForwarder(presenter);
    }

    @Override
    public void accept(Object obj) {
        // The cast requires an Activity; any other type throws ClassCastException here.
        LoginPresenterImpl.checkTerms(presenter, (Activity) obj);
    }
}
