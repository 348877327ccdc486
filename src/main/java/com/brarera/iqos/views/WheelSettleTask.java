/*
 * Wraps a WheelView so that running this task calls its onSettled; create hands it back as a plain
 * Runnable.
 */
package com.brarera.iqos.views;

final class WheelSettleTask implements Runnable {

    private final WheelView wheel;

    private WheelSettleTask(final WheelView wheel) {
        this.wheel = wheel;
    }

    public static Runnable create(final WheelView wheel) {
        return new WheelSettleTask(wheel);
    }

    @Override
    public void run() {
        wheel.onSettled();
    }
}
