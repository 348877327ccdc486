/*
 * Sets a Firebase user property from a name and value pair on the tracker and records the name in
 * trackedProperties, so setDeviceSerialProperties can clear it on its next run; both arguments
 * must be Strings.
 */
package com.brarera.iqos.main.analytics;

import com.annimon.stream.function.BiConsumer;

final class PropertyPairCallback implements BiConsumer {
    private final AnalyticsTracker tracker;

    private PropertyPairCallback(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public static BiConsumer create(AnalyticsTracker tracker) {
        return new PropertyPairCallback(tracker);
    }

    @Override
    public void accept(Object t, Object u) {
        tracker.trackedProperties.add((String) t);
        tracker.firebase.setUserProperty((String) t, (String) u);
    }
}
