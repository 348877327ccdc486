/*
 * Runnable that ConfigurableIndependentPageIndicator sets as the end action of its slide-out
 * animation; when run, it animates the indicator back to translation zero.
 */
package com.brarera.iqos.views.page_indicator;

import android.view.View;

import com.brarera.iqos.helpers.animation.ViewAnimator;

final class AnimateActivateTask implements Runnable {
    private final ConfigurableIndependentPageIndicator indicator;

    private AnimateActivateTask(final ConfigurableIndependentPageIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Only the Runnable type is exposed to callers.
     */
    public static Runnable create(final ConfigurableIndependentPageIndicator indicator) {
        return new AnimateActivateTask(indicator);
    }

    @Override
    public void run() {
        // Slide the indicator back to its original position
        new ViewAnimator().translateTo(0.0f, 0, 0).start(new View[]{this.indicator});
    }
}
