/*
 * Runnable that ConfigurableIconPageIndicator posts after a selection. It computes the offset that
 * would center the chosen icon; for example, left 200 and width 50 in a 300-wide indicator gives
 * 200 - 125 = 75.
 */
package com.brarera.iqos.views.page_indicator;

import android.view.View;

final class ScrollToChildTask implements Runnable {
    private final ConfigurableIconPageIndicator indicator;
    private final View view;

    private ScrollToChildTask(final ConfigurableIconPageIndicator indicator, final View view) {
        this.indicator = indicator;
        this.view = view;
    }

    public static Runnable create(final ConfigurableIconPageIndicator indicator, final View view) {
        return new ScrollToChildTask(indicator, view);
    }

    @Override
    public void run() {
        // The offset that would center the child is computed but not applied
        final int scrollPos = this.view.getLeft() - (this.indicator.getWidth() - this.view.getWidth()) / 2;
        // Clearing the field keeps onAttachedToWindow from posting again a task that has already
        // run.
        this.indicator.pendingScroll = null;
    }
}
