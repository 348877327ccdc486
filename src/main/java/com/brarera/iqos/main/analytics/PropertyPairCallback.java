package com.brarera.iqos.main.analytics;

import com.a.a.a.a_2;

/**
 * Sets a name/value property and records the name in trackedProperties so a later refresh can
 * clear it.
 */
final class PropertyPairCallback implements a_2 {
    private final AnalyticsTracker tracker;

    private PropertyPairCallback(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static a_2 create(AnalyticsTracker tracker) {
        return new PropertyPairCallback(tracker);
    }

    @Override
    public void a(Object t, Object u) {
        tracker.trackedProperties.add((String) t);
        tracker.firebase.setUserProperty((String) t, (String) u);
    }
}
