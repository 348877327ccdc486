package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

/**
 * Stateless adapter to the static call that opens the main screen, so one shared instance serves every caller.
 */
final class ActivityCloseForwarder implements com.annimon.stream.function.Consumer {
    private static final ActivityCloseForwarder INSTANCE = new ActivityCloseForwarder();

    private ActivityCloseForwarder() {
    }

    public static com.annimon.stream.function.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        // The argument must be an Activity; no presenter instance is involved.
        LoginPresenterImpl.openGlobalActivity((Activity) obj);
    }
}
