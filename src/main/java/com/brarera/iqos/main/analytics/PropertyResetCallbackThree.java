package com.brarera.iqos.main.analytics;

import com.a.a.a.h;

/**
 * Sets each property name passed to it to null.
 */
final class PropertyResetCallbackThree implements h {
    private final AnalyticsTracker tracker;

    private PropertyResetCallbackThree(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static h create(AnalyticsTracker tracker) {
        return new PropertyResetCallbackThree(tracker);
    }

    @Override
    public void accept(Object t) {
        tracker.firebase.setUserProperty((String) t, (String) null);
    }
}
