/*
 * Holds a WheelView and a position and, when run, calls the wheel's onScrollTo with it; create
 * returns it as a plain Runnable.
 */
package com.brarera.iqos.views;

final class WheelScrollToTask implements Runnable {

    private final WheelView wheel;
    private final int position;

    private WheelScrollToTask(final WheelView wheel, final int position) {
        this.wheel = wheel;
        this.position = position;
    }

    public static Runnable create(final WheelView wheel, final int position) {
        return new WheelScrollToTask(wheel, position);
    }

    @Override
    public void run() {
        wheel.onScrollTo(position);
    }
}
