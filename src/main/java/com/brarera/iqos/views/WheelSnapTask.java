/*
 * Holds a WheelView and two ints and, when run, passes them unchanged to the wheel's onSnap; the
 * private constructor leaves create as the only way to build one.
 */
package com.brarera.iqos.views;

final class WheelSnapTask implements Runnable {

    private final WheelView wheel;
    private final int first;
    private final int second;

    private WheelSnapTask(final WheelView wheel, final int first, final int second) {
        this.wheel = wheel;
        this.first = first;
        this.second = second;
    }

    public static Runnable create(final WheelView wheel, final int first, final int second) {
        return new WheelSnapTask(wheel, first, second);
    }

    @Override
    public void run() {
        wheel.onSnap(first, second);
    }
}
