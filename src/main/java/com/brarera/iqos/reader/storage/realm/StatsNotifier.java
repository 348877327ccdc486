/*
 * Adapts a fixed string and timestamp into a Consumer, so a Stream can call onStatsChanged on each
 * DailyStatsListener. Both values are captured once at creation and passed unchanged to every
 * listener.
 */
package com.brarera.iqos.reader.storage.realm;

import com.annimon.stream.function.Consumer;

// Passes one change notification on to each listener it is applied to
final class StatsNotifier implements Consumer<DailyStatsStore.DailyStatsListener> {

    private final String serialNumber;
    private final long timestamp;

    private StatsNotifier(String serialNumber, long timestamp) {
        this.serialNumber = serialNumber;
        this.timestamp = timestamp;
    }

    /**
     * Returns a new notifier for each notification, typed as Consumer so it can be passed to
     * Stream.forEach.
     */
    public static Consumer<DailyStatsStore.DailyStatsListener> of(final String serialNumber, final long timestamp) {
        return new StatsNotifier(serialNumber, timestamp);
    }

    @Override
    public void accept(DailyStatsStore.DailyStatsListener dailyStatsListener) {
        dailyStatsListener.onStatsChanged(serialNumber, timestamp);
    }
}
