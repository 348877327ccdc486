/*
 * Clears the user property it is given by setting it to null on the tracker's Firebase instance;
 * setDeviceSerialProperties uses it for names left in trackedProperties.
 */
package com.brarera.iqos.main.analytics;

import com.annimon.stream.function.Consumer;

final class PropertyResetCallbackThree implements Consumer {
    private final AnalyticsTracker tracker;

    private PropertyResetCallbackThree(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static Consumer create(AnalyticsTracker tracker) {
        return new PropertyResetCallbackThree(tracker);
    }

    @Override
    public void accept(Object t) {
        tracker.firebase.setUserProperty((String) t, (String) null);
    }
}
