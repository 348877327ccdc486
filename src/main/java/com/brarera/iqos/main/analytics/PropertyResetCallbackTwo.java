package com.brarera.iqos.main.analytics;

import com.a.a.a.h;

/**
 * Sets each property name passed to it to null.
 */
final class PropertyResetCallbackTwo implements h {
    private final AnalyticsTracker tracker;

    private PropertyResetCallbackTwo(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static h create(AnalyticsTracker tracker) {
        return new PropertyResetCallbackTwo(tracker);
    }

    @Override
    public void accept(Object t) {
        tracker.firebase.setUserProperty((String) t, (String) null);
    }
}
