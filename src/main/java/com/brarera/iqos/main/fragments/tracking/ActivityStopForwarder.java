package com.brarera.iqos.main.fragments.tracking;

import android.app.Activity;

/**
 * Stateless adapter to the static call that opens the main screen directly; a single shared instance is enough.
 */
final class ActivityStopForwarder implements com.annimon.stream.function.Consumer {
    private static final ActivityStopForwarder INSTANCE = new ActivityStopForwarder();

    private ActivityStopForwarder() {
    }

    public static com.annimon.stream.function.Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object obj) {
        // The argument must be an Activity or the cast throws.
        LoginPresenterImpl.openGlobalActivityDirectly((Activity) obj);
    }
}
